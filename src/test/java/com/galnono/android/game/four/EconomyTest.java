package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.ads.BaseAdConfig;
import app.dialog.DiamondDialog;
import app.dialog.HeartDialog;
import app.dialog.HeartManager;
import app.game.dialog.GameEndDialog;
import app.storage.GameSettings;
import testutil.Fresh;
import util.TimeFormatter;

/** Jobs 10 (diamond shop) and 11 (hearts), and the rules they rest on. Also the helpers the economy tests share. */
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

        dialog.findViewById(R.id.v_confirm_2).performClick();
        assertEquals(3, HeartManager.getInstance().getHeartCount());
        assertEquals(1, diamonds());
        assertEquals("3", text(dialog.findViewById(R.id.tv_heart_num)));
        assertEquals("3", text(a.findViewById(R.id.tv_heart_num)));
        assertEquals("1", text(a.findViewById(R.id.tv_diamond_num)));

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
        GameActivity a = startAfterAway(1, 25);
        assertEquals(3, HeartManager.getInstance().getHeartCount());
        assertEquals("3", text(a.findViewById(R.id.tv_heart_num)));
        long left = HeartManager.getInstance().getTimeLeft(false);
        assertTrue("5 minutes to the next heart: " + left, left > 290_000 && left <= 300_000);

        a = startAfterAway(1, 180);
        assertEquals("5", text(a.findViewById(R.id.tv_heart_num)));
        assertEquals("10:00", text(a.findViewById(R.id.tv_heart_time)));
    }

    @Test
    public void diamondsAreCappedAt999() {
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
        Fresh.set(HeartManager.class, "instance", null);
        GameSettings.getInstance().putLong2("KEY_HEART_NUM", hearts);
        GameSettings.getInstance().putLong2("KEY_HEART_TIME_LEFT", 600_000);
        GameSettings.getInstance().putLong2("KEY_HEART_TIME_STAMP", System.currentTimeMillis() - minutes * 60_000);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    // ---- helpers shared by the economy tests ----

    /** A user past the guide who has had today's login reward. */
    static void returningUser() {
        GameSettings.getInstance().setLaunchTimes(1);
        GameSettings.getInstance().putString2("KEY_SAVED_REWARD_DAYS", "" + TimeFormatter.toDay(System.currentTimeMillis()));
    }

    /** Starts the program and lets the start-up work run (start-up ad 1 s, reward check 2 s). */
    static GameActivity start() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(3000);
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (other threads may be working), at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue("waited too long", condition.getAsBoolean());
    }

    static long diamonds() {
        return GameSettings.getInstance().getDiamondNum();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The newest dialog of that type still showing, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type == d.getClass() && d.isShowing()) {
                found = (T) d;
            }
        }
        return found;
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Cell index of a grid built as rows of cells (ListTabItem, ThemePage). */
    static View cell(ViewGroup grid, int index, int columns) {
        return ((ViewGroup) grid.getChildAt(index / columns)).getChildAt(index % columns);
    }

    static void tap(CellView cell) {
        long t = SystemClock.uptimeMillis();
        float x = cell.getWidth() / 2f;
        float y = cell.getHeight() / 2f;
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Saves, as the program saves a paused game, an easy game where the player (bottom row) has
     * three in a row and is to move; the victory animation is switched off in the settings.
     */
    static void saveWinningPosition() {
        int[][] field = new int[6][7];
        for (int[] row : field) {
            Arrays.fill(row, 254);
        }
        field[5][0] = field[5][1] = field[5][2] = 255;
        field[4][0] = field[4][1] = field[4][2] = 256;
        GameSettings.getInstance().saveGameState(field, 2, 6, 7, 1, 0, 10000, 1, false, 6);
        GameSettings.getInstance().setAnimationEnabled(false);
    }

    /** Plays the winning drop of saveWinningPosition and waits for the end dialog (after any end ad). */
    static GameEndDialog win(Activity activity) throws InterruptedException {
        GameActivity a = (GameActivity) activity;
        tap(a.gameBoard.cells[0][3]);
        waitFor(() -> a.gameBoard.resultDialog != null && a.gameBoard.resultDialog.isShowing());
        return a.gameBoard.resultDialog;
    }
}
