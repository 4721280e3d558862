/*
 * Holds one process-wide prefix that ResourcesWrapper reads on each lookup; setTheme(null) returns
 * to the default resources.
 */
package theme;

/**
 * The current theme: a resource name prefix such as "theme02_", or null for the default resources.
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    /**
     * Volatile, so a prefix set on one thread is seen by lookups on any other thread.
     */
    private volatile String theme;

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setTheme(String prefix) {
        theme = prefix;
    }

    public String getTheme() {
        return theme;
    }
}
