/*
 * Drives a repeating one-second tick through a main-looper Handler; the Runnable reposts itself
 * after each call until stop removes it.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onHeartTick every second on the main thread while started.
 */
public class HeartTimer {
    public interface HeartTimerListener {
        void onHeartTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;

    public HeartTimer(final HeartTimerListener listener) {
        tick = new Runnable() {
            @Override
            public void run() {
                listener.onHeartTick();
                // Reposted after the listener returns, so each gap is one second plus the
                // listener's own time.
                handler.postDelayed(this, 1000);
            }
        };
    }

    public void start() {
        // Removing first means a second start still leaves a single tick chain, not two.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
