package app.res;

import core.AppGlobals;

/**
 * Storage paths. Initialised on first use, after the application has set AppGlobals.context.
 */
public class PathConfig {
    /** Directory of imported avatar images, ending in a separator. */
    public static String avatarDir = AppGlobals.context.getFilesDir().getAbsolutePath() + "/avatar/";
}
