/*
 * Starts the system image picker, and when the result comes back saves the picked image as the PNG
 * of one of the two custom background ids. The save runs on a worker thread. The callbacks then
 * run on the main thread, where they can apply the new id to the GameBackground.
 */
package effect;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.galnono.android.game.library.background.GameBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/** The custom background: picks an image and saves it as the image of a custom background id. */
public class BackgroundEffect {
    /**
     * The activity must pass results with this code to handleResult.
     */
    public static final int REQUEST_CODE = 801;

    private final GameBackground background;

    /** The animated and live maps are those of GameBackground.init; a picked image is a still one. */
    public BackgroundEffect(GameBackground background, Map<Integer, Integer> animated, Map<Integer, Integer> live) {
        this.background = background;
    }

    /** Opens the image picker; the result comes back to the activity with request code 801. */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Saves the picked image off the main thread, then on the main thread runs onCustom (the new
     * image is that of 99999) when currentBgId is not 99999, else onCustomAlt (image of 99998), so
     * the id stored next always differs from the shown one. always runs last, also on failure.
     */
    public void handleResult(final Intent data, final Runnable onCustom, final Runnable onCustomAlt,
                             final Runnable always, int currentBgId) {
        // For example, a current id of 99999 writes 99998. Any other current id, including 99998
        // or a registered id such as 3, writes 99999. The file of the background being shown is
        // therefore never overwritten.
        final int id = currentBgId != GameBackground.CUSTOM ? GameBackground.CUSTOM : GameBackground.CUSTOM_ALT;
        // The context is taken here, on the calling thread, for use by the worker.
        final Context context = background.getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty result, such as a cancelled pick with no data, skips the save, and only
                // the always callback runs.
                final boolean saved = data != null && data.getData() != null
                        && save(context, data.getData(), GameBackground.customFile(context, id));
                // Posting to the main looper lets the callbacks touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            (id == GameBackground.CUSTOM ? onCustom : onCustomAlt).run();
                        }
                        always.run();
                    }
                });
            }
        }).start();
    }

    /** Decodes uri, scaled down by powers of two to about the screen size, and writes it to out as PNG. */
    private static boolean save(Context context, Uri uri, File out) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int sample = 1;
            // The sample doubles only while both halved sides still reach the screen size, so
            // neither side ends up smaller than the screen. For example, 4320x7680 on a 1080x1920
            // screen gives 1, 2, then 4, which decodes to 1080x1920. A 4000x3000 image on the same
            // screen stays at 1 because 1500 < 1920.
            while (options.outWidth / (sample * 2) >= dm.widthPixels
                    && options.outHeight / (sample * 2) >= dm.heightPixels) {
                sample *= 2;
            }
            // Fresh options leave inJustDecodeBounds off, so this pass decodes pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return false;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                // Returns whether compress reported success. The file may already have been
                // created when it fails.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
