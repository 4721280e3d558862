/*
 * Holds one process-wide heart state, loaded from GameSettings on the first getInstance and
 * written back by save. stamp records when timeLeft was last set, so getTimeLeft(true) can turn
 * elapsed wall-clock time into hearts. maxHearts is static and is read both when loading and
 * during catch-up. setMaxHearts therefore changes the starting count only if it runs before the
 * first getInstance.
 */
package app.dialog;

import android.app.Activity;

import app.storage.GameSettings;
import app.widget.CoinAwardView;

/**
 * Hearts: a count that refills by one every 10 minutes while below maxHearts. The refill clock
 * (time left to the next heart) is ticked by HeartTimer while the game is shown and caught up
 * from the wall clock after a pause.
 */
public class HeartManager {
    /** Called when the heart count changed. */
    public interface HeartListener {
        void refreshHeartCount();
    }

    private static final long REFILL_MS = 600000;
    private static final String KEY_COUNT = "KEY_HEART_NUM";
    private static final String KEY_TIME_LEFT = "KEY_HEART_TIME_LEFT";
    private static final String KEY_STAMP = "KEY_HEART_TIME_STAMP";

    /** The cap the refill stops at; a fresh install starts with this many. */
    public static int maxHearts = 5;
    private static HeartManager instance;

    private long count;
    private long timeLeft;
    /** When timeLeft was last set. */
    private long stamp;

    public static synchronized HeartManager getInstance() {
        if (instance == null) {
            instance = new HeartManager();
        }
        return instance;
    }

    public static void setMaxHearts(int max) {
        maxHearts = max;
    }

    private HeartManager() {
        GameSettings settings = GameSettings.getInstance();
        // Missing keys mean a fresh install: full hearts, a full 10-minute countdown and a stamp
        // of now.
        count = settings.getLong(KEY_COUNT, maxHearts);
        timeLeft = settings.getLong(KEY_TIME_LEFT, REFILL_MS);
        stamp = settings.getLong(KEY_STAMP, System.currentTimeMillis());
    }

    public long getHeartCount() {
        return count;
    }

    public void setHeartCount(long n) {
        count = n;
        save();
    }

    /**
     * Milliseconds until the next heart. With catchUp the time passed since timeLeft was last set
     * is taken off first, granting every heart earned meanwhile (up to maxHearts).
     */
    public long getTimeLeft(boolean catchUp) {
        if (catchUp) {
            long now = System.currentTimeMillis();
            // Elapsed time is taken off the stored countdown, capped at REFILL_MS. With timeLeft
            // 120000 and 1500000 ms gone, left is -1380000.
            long left = Math.min(REFILL_MS, timeLeft - (now - stamp));
            // Each full period past zero grants one heart while there is room. -1380000 takes
            // three hearts to reach 420000, i.e. 7 minutes to the next.
            while (left <= 0 && count < maxHearts) {
                count++;
                left += REFILL_MS;
            }
            // At or above the cap the countdown rests at a full period, since nothing refills
            // there.
            timeLeft = count >= maxHearts ? REFILL_MS : left;
            // stamp moves to now so the same elapsed time is never counted twice; nothing is saved
            // here.
            stamp = now;
        }
        return timeLeft;
    }

    /** Sets the time to the next heart, persisting it at once when save is true. */
    public void setTimeLeft(long ms, boolean save) {
        timeLeft = ms;
        // The stamp is set together with the value, so a later catch-up measures from this moment.
        stamp = System.currentTimeMillis();
        if (save) {
            save();
        }
    }

    /** Adds n hearts (beyond the cap too), shows the award and refreshes a listening activity. */
    public void addHearts(Activity activity, String reason, long n) {
        // setHeartCount saves at once, before the award is shown.
        setHeartCount(count + n);
        new CoinAwardView(activity, reason, n).show();
        if (activity instanceof HeartListener) {
            ((HeartListener) activity).refreshHeartCount();
        }
    }

    public void save() {
        GameSettings settings = GameSettings.getInstance();
        settings.putLong(KEY_COUNT, count);
        settings.putLong(KEY_TIME_LEFT, timeLeft);
        settings.putLong(KEY_STAMP, stamp);
    }
}
