/*
 * Three steps to call in order on the same dialog window: prepareWindow and adjustWindow before
 * show, restoreWindow after it. Skipping restoreWindow leaves the window unable to take focus.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog window without taking focus, so the activity's system bar state stays as it is.
 */
public class WindowUtil {
    /** Before show: the window does not take focus while it is added. */
    public static void prepareWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** Before show: the window takes the system UI visibility of the activity it belongs to. */
    public static void adjustWindow(Window window) {
        Context c = window.getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; if no Activity is in the
        // chain, nothing is copied.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            window.getDecorView().setSystemUiVisibility(((Activity) c).getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /** After show: the window may take focus again. */
    public static void restoreWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
