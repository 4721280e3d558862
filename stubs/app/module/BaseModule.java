// Stands in for the analytics module base: events are written to the log.
package app.module;

import android.os.Bundle;
import android.util.Log;

public abstract class BaseModule {
    public abstract String getKey();

    /** Records an event; params may be null. */
    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", getKey() + ": " + name + (params == null ? "" : " " + params));
    }
}
