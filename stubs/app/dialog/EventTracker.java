// Stands in for the analytics event tracker: while enabled, events are written to the log.
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    public boolean enabled;

    public static EventTracker getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onEvent(Context context, String name, String label, Bundle params) {
        if (enabled) {
            Log.i("EventTracker", name + (label == null ? "" : " " + label) + (params == null ? "" : " " + params));
        }
    }
}
