/*
 * Wraps a base Resources so that drawable and colour lookups pass through themed(), which reads
 * ThemeManager on every call, so changing the prefix affects later lookups without needing a new
 * wrapper. wrap caches a single wrapper in two static fields and replaces it when the base object
 * or its configuration changes.
 */
package theme;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources that serve the current theme's variant of a drawable or colour: for a resource named
 * N, the resource named prefix + N of the same type when the theme prefix is set and it exists.
 */
public class ResourcesWrapper extends Resources {
    private static Resources lastBase;
    private static ResourcesWrapper lastWrapper;

    /** The wrapper of base; the one made for the most recent base is reused while its configuration holds. */
    public static synchronized Resources wrap(Resources base) {
        // On the first call lastBase is null, so the first test is true and the still-null
        // lastWrapper is never dereferenced.
        if (base != lastBase || !base.getConfiguration().equals(lastWrapper.getConfiguration())) {
            lastWrapper = new ResourcesWrapper(base);
            lastBase = base;
        }
        return lastWrapper;
    }

    @SuppressWarnings("deprecation")
    private ResourcesWrapper(Resources base) {
        // The wrapper shares the base's assets, display metrics and configuration, which is what
        // lets wrap compare configurations.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    /** The themed variant of id, or id itself. */
    private int themed(int id) {
        String prefix = ThemeManager.getInstance().getTheme();
        if (prefix == null) {
            return id;
        }
        // Example: with prefix theme02_, a drawable named four_chess_01 looks up drawable
        // theme02_four_chess_01 in the same package; getIdentifier returns 0 when there is none,
        // and the code then falls back to the plain id.
        int themedId = getIdentifier(prefix + getResourceEntryName(id), getResourceTypeName(id),
                getResourcePackageName(id));
        return themedId != 0 ? themedId : id;
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return super.getDrawable(themed(id), theme);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        return super.getColor(themed(id), theme);
    }
}
