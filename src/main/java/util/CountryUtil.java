/*
 * Reads the country part of the locale in the context's current resource configuration, not the
 * device's location.
 */
package util;

import android.content.Context;

public class CountryUtil {
    /** Country code of the current locale, e.g. "US". */
    @SuppressWarnings("deprecation")
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
