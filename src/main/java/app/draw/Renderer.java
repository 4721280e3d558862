/*
 * Draws onto a Canvas using a Paint and Bitmap; setBounds supplies a Rect.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface Renderer {
    void draw(Canvas canvas, Paint paint, Bitmap bitmap);
    void setBounds(Rect bounds);
}
