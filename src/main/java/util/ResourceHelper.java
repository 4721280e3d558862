/*
 * Thin static accessors over the resources of AppGlobals.context, so callers need no Context;
 * AppGlobals.context must be set before the first call, because every method goes through res().
 */
package util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import core.AppGlobals;

/**
 * Resource lookups through the application's resources, which serve the current theme's variant.
 */
@SuppressWarnings("deprecation")
public class ResourceHelper {
    private static Resources res() {
        // Fetched on each call rather than cached, so it follows the context's current resources.
        return AppGlobals.context.getResources();
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static String formatString(int id, Object... args) {
        // args fill the string's format specifiers as String.format does; for example, a resource
        // "%d left" with args 3 gives "3 left".
        return res().getString(id, args);
    }

    /** Colour value of a colour resource. */
    public static int getColor(int id) {
        return res().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return res().getDrawable(id);
    }

    /** An image resource (e.g. a badge dot) as a Drawable. */
    public static Drawable getImage(int id) {
        return getDrawable(id);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(int id) {
        return res().getDimensionPixelSize(id);
    }
}
