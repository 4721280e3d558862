/*
 * Formats durations and turns times into local day numbers, which daysBetween then compares in
 * their string form.
 */
package util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {
    /** Seconds as m:ss, or h:mm:ss from one hour on; 600 gives "10:00". */
    public static String format(long seconds) {
        long h = seconds / 3600;
        // Example: 3725 s gives h 1, m 2 and s 5, so the result is 1:02:05.
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** Local calendar day number of a time; consecutive days differ by 1. */
    public static long toDay(long millis) {
        // Adding the zone offset first makes the division break at local midnight rather than at
        // UTC midnight.
        return (millis + TimeZone.getDefault().getOffset(millis)) / DateUtils.DAY_IN_MILLIS;
    }

    /** today minus latest, both day numbers as written by toDay ("104", "102" gives 2). */
    public static long daysBetween(String today, String latest) throws ParseException {
        try {
            return Long.parseLong(today.trim()) - Long.parseLong(latest.trim());
        } catch (NumberFormatException e) {
            // Only a non-numeric string is wrapped here; a null argument fails on trim with a
            // NullPointerException.
            throw new ParseException(today + " - " + latest, 0);
        }
    }
}
