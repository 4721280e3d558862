/*
 * Converts dp to px with the system display density, so it needs no context.
 */
package util;

import android.content.res.Resources;

public class DimenUtil {
    /** dp to px at the display density, rounded. */
    public static int dp2px(int dp) {
        // Example: 24 dp at density 2.75 is 66 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
