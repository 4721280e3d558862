/*
 * Reads and writes one persisted boolean through GameSettings to drive the more-games badge; once
 * markSeen has cleared it, every later hasNew call returns false.
 */
package moregames;

import app.storage.GameSettings;

/**
 * The "more games" link: always offered, with a "new" dot until the user has opened it.
 */
public class MoreGamesConfig {
    private static final String KEY_HAS_NEW = "KEY_MORE_GAMES_NEW";

    public static boolean isEnabled() {
        return true;
    }

    public static boolean hasNew() {
        // Defaults to true when the key was never written, so a first launch shows the dot.
        return GameSettings.getInstance().getBoolean(KEY_HAS_NEW, true);
    }

    public static void setHasNew(boolean hasNew) {
        GameSettings.getInstance().putBoolean(KEY_HAS_NEW, hasNew);
    }

    /** The list was opened: the dot stays off from now on. */
    public static void markSeen() {
        setHasNew(false);
    }

    /**
     * Whether the settings dialog holds the more-games entry (and so may carry its dot); it adds
     * the entry exactly when the feature is enabled.
     */
    public static boolean isInSettings() {
        return isEnabled();
    }
}
