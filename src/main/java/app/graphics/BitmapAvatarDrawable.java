/*
 * Keeps one BitmapShader on its paint. onBoundsChange recomputes the shader matrix so the bitmap
 * covers the bounds, and draw fills a rounded rectangle with that shader.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap centre-cropped to the bounds with rounded corners; a radius of half the size or more
 * draws it round. A null bitmap draws nothing.
 */
public class BitmapAvatarDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BitmapAvatarDrawable(Bitmap bitmap, int cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        rect.set(bounds);
        if (bitmap != null) {
            Matrix m = new Matrix();
            // The larger of the two ratios makes the bitmap cover the bounds fully. For example, a
            // 200x100 bitmap in 100x100 bounds gives s = max(0.5, 1.0) = 1.0. The translation is
            // then 50 - 100 = -50 in x and 0 in y, so the middle 100 columns show.
            float s = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            m.setScale(s, s);
            m.postTranslate(rect.centerX() - bitmap.getWidth() * s / 2, rect.centerY() - bitmap.getHeight() * s / 2);
            paint.getShader().setLocalMatrix(m);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The radius is capped at half the shorter side. With 80x80 bounds and a radius of 100, r
        // = 40, which draws a circle.
        float r = Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework there is no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
