/*
 * Static image helpers that share the app context from AppGlobals. The decode runs in two passes
 * over the same uri, and saving writes a lossless PNG.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.AppGlobals;

public class ImageUtil {
    /**
     * Decodes the image at uri, subsampled and then scaled so its shorter side is about targetPx.
     * Null when the data is not an image.
     */
    public static Bitmap decodeUri(Uri uri, int targetPx) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first pass reads only the dimensions and consumes the stream, so the second pass
        // opens the uri again.
        try (InputStream in = AppGlobals.context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        int shorter = Math.min(opts.outWidth, opts.outHeight);
        // When the data cannot be decoded, outWidth and outHeight stay negative, which ends here
        // with null.
        if (shorter <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // The sample size doubles while the halved shorter side still reaches targetPx. For
        // example, shorter 3000 and target 500 give 1, then 2, then 4, and stop at 4 because
        // 3000/8 = 375 < 500. The decode is then about 750 on its shorter side.
        while (shorter / (opts.inSampleSize * 2) >= targetPx) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = AppGlobals.context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) {
            return null;
        }
        // The scale can exceed 1. For example, a shorter side of 300 with a target of 500 enlarges
        // the image by about 1.67.
        float scale = (float) targetPx / Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap as a PNG to path, creating its directory. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The result of mkdirs is ignored. If the directory is missing, the failure appears as an
        // IOException from the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
