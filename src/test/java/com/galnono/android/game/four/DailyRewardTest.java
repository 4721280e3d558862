/*
 * Checks the daily reward dialog against a reward record written straight into GameSettings before
 * start. The record is a '-'-joined list of day numbers counted back from today. From it the
 * program picks today's streak day, shown as the label beside the reward icon, and the diamonds to
 * grant. The numbers fit a start of 10 diamonds and a grant equal to the streak day: day 3 gives
 * 13, day 1 gives 11.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static testutil.Screen.*;

import android.view.ViewGroup;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.DailyRewardDialog;
import app.storage.GameSettings;
import testutil.Fresh;
import util.TimeFormatter;

/** Job 12: the daily login reward and its streak. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {

    @Before
    public void setUp() {
        Fresh.app();
        GameSettings.getInstance().setLaunchTimes(1);
    }

    @Test
    public void firstStartOfTheDayShowsTheStreakDayAndGrantsItOnce() {
        // Rewards two days ago and yesterday make today the third consecutive day.
        rewardedDaysAgo(2, 1);
        GameActivity a = start();
        DailyRewardDialog dialog = shown(DailyRewardDialog.class);
        assertNotNull(dialog);
        assertEquals(a.getString(R.string.lib_day_ordinal, 3), todayLabel(dialog));

        dialog.positiveButton.performClick();
        idle(100);
        assertEquals(13, diamonds());
        assertEquals("13", text(a.findViewById(R.id.tv_diamond_num)));

        // A second start on the same day must neither show the dialog nor grant again.
        start();
        assertNull("once a day", shown(DailyRewardDialog.class));
        assertEquals(13, diamonds());
    }

    @Test
    public void aMissedDayRestartsTheStreak() {
        // The last reward was two days ago and yesterday is missing, so the streak resets to day 1
        // and the record is rewritten to hold only today.
        rewardedDaysAgo(3, 2);
        GameActivity a = start();
        DailyRewardDialog dialog = shown(DailyRewardDialog.class);
        assertEquals(a.getString(R.string.lib_day_ordinal, 1), todayLabel(dialog));
        dialog.positiveButton.performClick();
        idle(100);
        assertEquals(11, diamonds());
        assertEquals("" + today(), GameSettings.getInstance().getString("KEY_SAVED_REWARD_DAYS", ""));
    }

    @Test
    public void theStreakStartsOverAfterSevenDays() {
        // Seven consecutive days are already rewarded, which would make today day 8, so the streak
        // wraps to day 1.
        rewardedDaysAgo(7, 6, 5, 4, 3, 2, 1);
        GameActivity a = start();
        assertEquals(a.getString(R.string.lib_day_ordinal, 1), todayLabel(shown(DailyRewardDialog.class)));
    }

    private static long today() {
        return TimeFormatter.toDay(System.currentTimeMillis());
    }

    /** Stores the reward record as the program writes it: day numbers joined by '-'. */
    private static void rewardedDaysAgo(long... daysAgo) {
        StringBuilder record = new StringBuilder();
        for (long ago : daysAgo) {
            // No dash goes before the first number, so (2, 1) writes "(d-2)-(d-1)", where d is
            // today's day number.
            record.append(record.length() > 0 ? "-" : "").append(today() - ago);
        }
        GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", record.toString());
    }

    /** The day label of today's cell (the one holding the reward icon). */
    private static String todayLabel(DailyRewardDialog dialog) {
        // Relies on the layout placing the day label as the first child of the reward icon's
        // parent.
        return text(((ViewGroup) dialog.getRewardView().getParent()).getChildAt(0));
    }
}
