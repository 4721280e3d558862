// Stands in for the ad-mediation SDK's main-thread helper.
package adsdk;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    /** Runs the task on the main looper. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
