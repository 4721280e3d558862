/*
 * Hands a text message to any app that accepts plain text.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {
    /** Opens the share chooser for a plain text message. */
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser always shows, even when the user has set a default app. It uses the same
        // title as the subject.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
