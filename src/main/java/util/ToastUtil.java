/*
 * Shows toasts on the application context, so they need no activity.
 */
package util;

import android.widget.Toast;

import core.AppGlobals;

public class ToastUtil {
    /** Shows a toast; duration 1 is long, anything else short. */
    public static void show(String text, int duration) {
        // Any value other than LENGTH_LONG, such as 0 or 5, falls back to short.
        Toast.makeText(AppGlobals.context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(int stringRes, int duration) {
        show(ResourceHelper.getString(stringRes), duration);
    }
}
