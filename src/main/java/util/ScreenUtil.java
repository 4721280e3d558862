/*
 * Static helpers that answer layout and timing questions from resources, the system clock and
 * global settings; the click guard keeps its last time in one static field shared by every caller.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;

import core.AppGlobals;

public class ScreenUtil {
    /**
     * Shared by all callers of isClickAllowed, so an accepted click anywhere blocks any other
     * click within 300 ms.
     */
    private static long lastClickTime;

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A smallest screen width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Click guard: false for a click within 300 ms of the last allowed one. */
    public static boolean isClickAllowed(Context context) {
        long now = SystemClock.elapsedRealtime();
        // Example: for clicks at 1000 and 1200 ms, the second gives 200 < 300 and is refused
        // without updating the time, so a click at 1310 is allowed.
        if (now - lastClickTime < 300) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** True when the system animator duration scale is 0 (animations off). */
    public static boolean isAnimationDisabled() {
        // When the setting is absent it reads as 1, so animations count as on.
        return Settings.Global.getFloat(AppGlobals.context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }
}
