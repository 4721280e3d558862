/*
 * Counts only in memory, so every new instance starts again from zero.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts ranking-related game events and writes each to the log.
 */
public class AnalyticsEvents {
    public enum RankingEvent { MOVE, NEW_RECORD, CAPTURE, NEW_RANKING }

    private final Context context;
    private final Map<RankingEvent, Integer> counts = new EnumMap<>(RankingEvent.class);

    public AnalyticsEvents(Context context) {
        this.context = context;
    }

    public synchronized void onEvent(RankingEvent event) {
        // merge stores 1 on an event's first use and adds 1 after that, returning the new total;
        // the third CAPTURE logs #3. synchronized keeps concurrent calls from losing an increment.
        int n = counts.merge(event, 1, Integer::sum);
        Log.d("AnalyticsEvents", context.getPackageName() + " " + event + " #" + n);
    }
}
