/*
 * A single shared instance lazily parses the defaults XML into a string map. Reads go through
 * getString, which loads on first use. getLong layers number parsing on top of getString.
 */
package config;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import app.game.four.AdConfigProvider;
import core.AppGlobals;

/**
 * Configuration values, read from the defaults XML named by AdConfigProvider.getRemoteConfigDefaults()
 * (entries of key and value under defaultsMap).
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    /**
     * Null until the first refresh. After that it is replaced only by a map that parsed
     * completely.
     */
    private Map<String, String> values;

    public static AppContext getInstance() {
        return instance;
    }

    /** (Re)loads every entry of the defaults XML. */
    public synchronized void refresh() {
        Map<String, String> map = new HashMap<>();
        int xml = AdConfigProvider.getInstance().getRemoteConfigDefaults();
        try (XmlResourceParser parser = AppGlobals.context.getResources().getXml(xml)) {
            // The key carries across events, so each value pairs with the key read most recently
            // before it. A value that appears before any key is stored under null.
            String key = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("key")) {
                    key = parser.nextText().trim();
                } else if (parser.getName().equals("value")) {
                    map.put(key, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // On any parse error, values keeps its previous map, and a first load leaves it null.
            throw new IllegalStateException("unreadable config defaults", e);
        }
        // The map is swapped in whole, so readers never see a half-filled map.
        values = map;
    }

    /** The value as a string, or null when the key is not configured. */
    public synchronized String getString(String key) {
        if (values == null) {
            refresh();
        }
        return values.get(key);
    }

    /** The value as a number; a missing or non-numeric value gives 0. */
    public Long getLong(String key) {
        // Long.parseLong throws NumberFormatException for null, so missing keys also give 0. For
        // example, "12" gives 12, while "abc" or an absent key gives 0.
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
