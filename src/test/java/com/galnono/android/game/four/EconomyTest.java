/*
 * Checks diamonds and hearts as seen through the activity's counters and the shop and heart
 * dialogs. Balances live in the GameSettings and HeartManager singletons, and time passes only
 * when idle advances the looper. Ads close after 1000 ms of it, so each grant is asserted before
 * and after that step. Time away is simulated by writing HeartManager's saved keys, or its private
 * stamp field, and then launching or resuming. The starting balance is 10 diamonds and the heart
 * cap is 5.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.ads.BaseAdConfig;
import app.dialog.DiamondDialog;
import app.dialog.HeartDialog;
import app.dialog.HeartManager;
import app.storage.GameSettings;
import testutil.Fresh;

/** Jobs 10 (diamond shop) and 11 (hearts), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
    }

    @Test
    public void diamondShopShowsBalanceAndItsVideoGrantsTwoAfterTheAdCloses() {
        GameActivity a = start();
        a.findViewById(R.id.iv_diamond).performClick();
        DiamondDialog shop = shown(DiamondDialog.class);
        assertEquals("10", text(shop.findViewById(R.id.tv_diamond_num)));
        assertEquals("+1~+7", text(shop.findViewById(R.id.tv_value_2)));
        assertEquals("+2", text(shop.findViewById(R.id.tv_diamond_num2)));

        // Confirming closes the shop at once. The 2 diamonds arrive only after the video closes:
        // 10 becomes 12, and the top counter follows.
        shop.findViewById(R.id.v_confirm).performClick();
        assertFalse(shop.isShowing());
        assertEquals("nothing before the ad closes", 10, diamonds());
        idle(1000);
        assertEquals(12, diamonds());
        assertEquals("12", text(a.findViewById(R.id.tv_diamond_num)));
    }

    @Test
    public void diamondShopWithoutAnAdShowsTheWaitingNote() {
        GameActivity a = start();
        // After setFill(false), made once the game has started, the shop must show the waiting
        // text and its confirm view must not be clickable.
        BaseAdConfig.setFill(false);
        a.findViewById(R.id.iv_diamond).performClick();
        DiamondDialog shop = shown(DiamondDialog.class);
        assertEquals(a.getString(R.string.lib_waiting), text(shop.findViewById(R.id.tv_video_desc)));
        assertFalse(shop.findViewById(R.id.v_confirm).isClickable());
    }

    @Test
    public void heartDialogBuysAHeartForTwoDiamondsAndOpensTheShopBelowTwo() {
        HeartManager.getInstance().setHeartCount(2);
        GameSettings.getInstance().setDiamondNum(3);
        GameActivity a = start();
        a.findViewById(R.id.v_heart).performClick();
        HeartDialog dialog = shown(HeartDialog.class);
        assertEquals("2", text(dialog.findViewById(R.id.tv_heart_num)));

        // Buying costs 2 diamonds: 3 becomes 1 and hearts go from 2 to 3, in both the dialog and
        // the main counters.
        dialog.findViewById(R.id.v_confirm_2).performClick();
        assertEquals(3, HeartManager.getInstance().getHeartCount());
        assertEquals(1, diamonds());
        assertEquals("3", text(dialog.findViewById(R.id.tv_heart_num)));
        assertEquals("3", text(a.findViewById(R.id.tv_heart_num)));
        assertEquals("1", text(a.findViewById(R.id.tv_diamond_num)));

        // With 1 diamond, below the cost of 2, the same button opens the diamond shop and changes
        // nothing.
        dialog.findViewById(R.id.v_confirm_2).performClick();
        assertNotNull("the shop instead", shown(DiamondDialog.class));
        assertEquals(3, HeartManager.getInstance().getHeartCount());
        assertEquals(1, diamonds());
    }

    @Test
    public void heartVideoGrantsOneHeartAfterTheAdCloses() {
        HeartManager.getInstance().setHeartCount(0);
        GameActivity a = start();
        a.findViewById(R.id.v_heart).performClick();
        HeartDialog dialog = shown(HeartDialog.class);
        // The video button closes the dialog, and the single heart is added once the ad closes
        // after 1000 ms.
        dialog.findViewById(R.id.v_confirm_1).performClick();
        assertFalse(dialog.isShowing());
        idle(1000);
        assertEquals(1, HeartManager.getInstance().getHeartCount());
        assertEquals("1", text(a.findViewById(R.id.tv_heart_num)));
    }

    @Test
    public void timerAddsOneHeartEveryTenMinutesUpToTheCap() {
        HeartManager.getInstance().setHeartCount(3);
        GameActivity a = start();
        TextView count = a.findViewById(R.id.tv_heart_num);
        TextView time = a.findViewById(R.id.tv_heart_time);
        assertEquals("3", text(count));
        // The refill interval is 600000 ms. At 580 s it has not passed. At 650 s the first
        // interval has passed (4 hearts), and at 1300 s the second (5). A further 1300 s adds
        // nothing past the cap, and the timer rests at 10:00.
        idle(580_000);
        assertEquals("not before ten minutes", "3", text(count));
        idle(70_000);
        assertEquals("4", text(count));
        idle(650_000);
        assertEquals("5", text(count));
        idle(1_300_000);
        assertEquals("capped at the configured maximum", "5", text(count));
        assertEquals("10:00", text(time));
    }

    @Test
    public void heartsEarnedWhileAwayAreAddedAtTheNextStartUpToTheCap() {
        // One heart was saved 25 minutes ago with 10 minutes left. Hearts arrive at 10 and 20
        // minutes, giving 3, and 5 minutes remain. The 10 s margin below 300000 allows for the
        // test's own running time.
        GameActivity a = startAfterAway(1, 25);
        assertEquals(3, HeartManager.getInstance().getHeartCount());
        assertEquals("3", text(a.findViewById(R.id.tv_heart_num)));
        long left = HeartManager.getInstance().getTimeLeft(false);
        assertTrue("5 minutes to the next heart: " + left, left > 290_000 && left <= 300_000);

        // 180 minutes would earn 18 hearts, but the count stops at 5 and the timer shows a full
        // 10:00.
        a = startAfterAway(1, 180);
        assertEquals("5", text(a.findViewById(R.id.tv_heart_num)));
        assertEquals("10:00", text(a.findViewById(R.id.tv_heart_time)));
    }

    @Test
    public void heartsEarnedWhileInTheBackgroundShowOnResume() throws Exception {
        HeartManager.getInstance().setHeartCount(3);
        GameActivity a = start();
        controller.pause().stop();
        // Reads HeartManager's private field by name, so renaming the field breaks this test.
        // Moving the stamp 30 minutes back earns 3 hearts on top of 3, capped at 5, which must
        // show on resume.
        Field stamp = HeartManager.class.getDeclaredField("stamp");
        stamp.setAccessible(true);
        stamp.setLong(HeartManager.getInstance(), System.currentTimeMillis() - 30 * 60_000);
        controller.restart().resume();
        assertEquals("5", text(a.findViewById(R.id.tv_heart_num)));
    }

    @Test
    public void diamondsAreCappedAt999() {
        // 998 plus the 2-diamond video would be 1000, so the balance and counter stop at 999.
        GameSettings.getInstance().setDiamondNum(998);
        GameActivity a = start();
        a.findViewById(R.id.iv_diamond).performClick();
        shown(DiamondDialog.class).findViewById(R.id.v_confirm).performClick();
        idle(1000);
        assertEquals(999, diamonds());
        assertEquals("999", text(a.findViewById(R.id.tv_diamond_num)));
    }

    /**
     * Starts the program as after a process restart, with the hearts saved (as HeartManager saves
     * them) that many minutes ago with a full refill time left.
     */
    private static GameActivity startAfterAway(long hearts, long minutes) {
        // Clearing the singleton makes the next launch rebuild HeartManager from the saved keys
        // below, as a new process would.
        Fresh.set(HeartManager.class, "instance", null);
        GameSettings.getInstance().putLong("KEY_HEART_NUM", hearts);
        GameSettings.getInstance().putLong("KEY_HEART_TIME_LEFT", 600_000);
        GameSettings.getInstance().putLong("KEY_HEART_TIME_STAMP", System.currentTimeMillis() - minutes * 60_000);
        return launch();
    }
}
