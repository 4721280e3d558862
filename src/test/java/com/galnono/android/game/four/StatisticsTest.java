/*
 * Checks per-level game statistics. Games are recorded by constructing GameEndDialog, which counts
 * the result without being shown; the statistics dialog is then opened from settings and each
 * level's tab is read back as label=value text. The tests also cover the reset confirmation, an
 * unfinished game that must be counted once however often New game is tapped, and the average
 * time. As the asserts pin them, result 1 is a win, 2 a loss and 0 a draw, and levels 1, 2, 3 and
 * 5 show as Beginner, Easy, Normal and Expert.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.HeartManager;
import app.game.dialog.GameEndDialog;
import app.storage.GameSettings;
import testutil.Fresh;
import widget.ConfirmDialog;
import widget.StatsDialog;

/** Job 8: the statistics dialog, from the settings dialog's Statistics row. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
    }

    /** Records a finished game the way the end of a game does: its end dialog counts it. */
    private static void play(GameActivity activity, int level, int seconds, int result) {
        // seconds becomes milliseconds; the game is counted by the constructor alone, and the
        // dialog is never shown.
        new GameEndDialog(activity, level, seconds * 1000L, true, result, false, false);
    }

    private static Dialog openStats(GameActivity activity) {
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        // In the settings dialog, "View" at index 0 is the Statistics row.
        return click(find(root(settings), "View", 0));
    }

    /** The page of one level as "label=value" lines, after tapping its tab. */
    private static String page(Dialog stats, String level) {
        // The level's tab is tapped first so the rows show that level's page.
        click(find(root(stats), level, 0));
        StringBuilder sb = new StringBuilder();
        // If the class search returns the rows container itself, the check below skips it; each
        // remaining row's first child is the label and its second the value.
        for (LinearLayout row : views(((StatsDialog) stats).rows, LinearLayout.class)) {
            if (row != ((StatsDialog) stats).rows) {
                sb.append(text(row.getChildAt(0))).append('=')
                        .append(text(row.getChildAt(1))).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void pagesShowRecordedGamesAndResetAsksThenClearsAllLevels() {
        GameActivity activity = start();
        play(activity, 1, 30, 1);
        play(activity, 1, 50, 2);
        play(activity, 3, 65, 0);
        play(activity, 5, 90, 2);

        Dialog stats = openStats(activity);
        // Beginner holds one win at 30 s and one loss at 50 s, so the average is (30 + 50) / 2 =
        // 40 s, shown as 0:40.
        assertEquals("Win=1;Draw=0;Lose=1;Average time=0:40;", page(stats, "Beginner"));
        assertEquals("Win=0;Draw=0;Lose=0;Average time=0:00;", page(stats, "Easy"));
        assertEquals("Win=0;Draw=1;Lose=0;Average time=1:05;", page(stats, "Normal"));
        assertEquals("Win=0;Draw=0;Lose=1;Average time=1:30;", page(stats, "Expert"));

        Dialog confirm = click(find(root(stats), "Reset", 0));
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        click(find(root(confirm), "Cancel", 0));
        // Cancel keeps the data: the level 5 loss is still stored and the statistics dialog stays
        // open.
        assertEquals(1, GameSettings.getInstance().getLoseTimes(0, 5));
        assertTrue(stats.isShowing());

        confirm = click(find(root(stats), "Reset", 0));
        click(find(root(confirm), "OK", 0));
        assertFalse(stats.isShowing());
        // After OK, the three counters and the average of every level from 1 to 5 add up to zero.
        for (int level = 1; level <= 5; level++) {
            assertEquals(0, GameSettings.getInstance().getWinTimes(0, level) + GameSettings.getInstance().getDrawTimes(0, level)
                    + GameSettings.getInstance().getLoseTimes(0, level) + GameSettings.getInstance().getAvgTime(0, level));
        }
        // A statistics dialog opened afterwards shows the cleared numbers too.
        assertEquals("Win=0;Draw=0;Lose=0;Average time=0:00;", page(openStats(activity), "Expert"));
    }

    @Test
    public void anUnfinishedGameCountsOnceHoweverOftenNewGameIsTappedWithoutHearts() {
        GameActivity activity = start();
        // With no hearts, New game cannot start another game, so the end dialog stays up and can
        // be tapped twice.
        HeartManager.getInstance().setHeartCount(0);
        // The fourth argument marks this game as unfinished; the loss must be counted once in all,
        // not once per tap.
        GameEndDialog end = new GameEndDialog(activity, 3, 20000L, false, 2, false, false);
        end.show();
        end.newGameButton.performClick();
        end.newGameButton.performClick();
        assertTrue("stays open without hearts", end.isShowing());
        assertEquals(1, GameSettings.getInstance().getLoseTimes(0, 3));
        assertEquals(1, GameSettings.getInstance().getTotalTimes(0, 3));
    }

    @Test
    public void averageTimeIsTheRunningMeanInWholeSeconds() {
        GameActivity activity = start();
        play(activity, 2, 40, 1);
        // The mean of 40 and 71 is 55.5, stored as 55 in whole seconds; adding a 10 s game gives
        // 121 / 3, about 40.3, stored as 40.
        assertEquals(40, GameSettings.getInstance().getAvgTime(0, 2));
        play(activity, 2, 71, 2);
        assertEquals(55, GameSettings.getInstance().getAvgTime(0, 2));
        play(activity, 2, 10, 0);
        assertEquals(40, GameSettings.getInstance().getAvgTime(0, 2));
        // two-player games are not counted
        play(activity, 0, 500, 1);
        assertEquals(0, GameSettings.getInstance().getTotalTimes(0, 0));
    }
}
