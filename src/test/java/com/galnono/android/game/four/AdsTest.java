/*
 * Drives GameActivity to each point where an ad appears and checks that the action behind the ad
 * waits until the ad closes. Ads are read back from the AdConfigProvider singleton by type and id.
 * Closing happens only when idle advances the looper, so each test asserts the state both before
 * and after that step. setUp resets the app and marks the user as returning before any activity
 * starts.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import android.view.View;
import android.view.ViewGroup;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ads.AdEventListener;

import app.dialog.EndGameDialog;
import app.dialog.HeartManager;
import app.dialog.SettingListDialog;
import app.game.dialog.GameEndDialog;
import app.game.fragment.GameFragment;
import app.game.four.AdConfigProvider;
import app.storage.GameSettings;
import testutil.Fresh;

/** Job 17: the ads, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
    }

    @Test
    public void startupAdShowsFirstAndTheScreenAppearsAfterIt() {
        // Records every shown ad as "type:id", so entry 0 tells which ad came before anything
        // else. The listener is added before launch so the startup ad is not missed.
        List<String> shown = new ArrayList<>();
        ads().addListener(new AdEventListener() {
            @Override
            public void onAdShown(int type, int id) {
                shown.add(type + ":" + id);
            }
        });
        GameActivity a = launch();
        assertEquals("4:5011", shown.get(0));
        // The root view stays invisible while the startup ad runs and turns visible only after the
        // looper advances 1000 ms.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.v_root).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_root).getVisibility());
    }

    /**
     * Runs with a 400x800 dp configuration. The strip must hold exactly one child, the banner. A
     * background tap swaps the visibility of the toolbar and the strip, and 3000 ms later they
     * swap back.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void bannerTakesTheAdStripAndTogglesWithTheToolbarOnABackgroundTap() {
        GameActivity a = start();
        ViewGroup strip = a.findViewById(R.id.v_ad);
        View toolbar = a.findViewById(R.id.v_bottom_toolbar);
        assertEquals(1, strip.getChildCount());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());

        a.findViewById(R.id.v_background).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.INVISIBLE, strip.getVisibility());

        idle(3000);
        assertEquals("the ad comes back", View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void undoAndHintRunAfterTheirInterstitialCloses() {
        // Difficulty 0 is set before start so the game begins in the same mode the two-player
        // tests use.
        GameSettings.getInstance().setDifficulty(0);
        GameActivity a = start();
        GameFragment board = a.gameBoard;
        tap(a, 3);
        idle(200);
        // Cell [5][3], the bottom of column 3, must hold the new piece, so any state but 254,
        // before undo is tried.
        assertNotEquals(254, board.cells[5][3].getState());

        a.findViewById(R.id.v_undo).performClick();
        assertTrue(ads().isAdShowing(1, 5009));
        // Undo is deferred: while ad 1/5009 shows, the piece stays, and after 1000 ms of looper
        // time the cell is back to state 254.
        assertNotEquals("not before the ad closes", 254, board.cells[5][3].getState());
        idle(1000);
        assertEquals(254, board.cells[5][3].getState());

        View preview = a.findViewById(R.id.cv_anim);
        a.findViewById(R.id.v_hint).performClick();
        assertTrue(ads().isAdShowing(1, 5010));
        // The hint preview stays GONE while its ad shows and must turn VISIBLE on its own once the
        // ad closes. That is why waitFor polls here instead of a fixed idle.
        assertEquals(View.GONE, preview.getVisibility());
        waitFor(() -> preview.getVisibility() == View.VISIBLE);
    }

    @Test
    public void gameEndAndNewGameInterstitialsRunTheirActionAfterClosing() {
        GameActivity a = start();
        GameFragment board = a.gameBoard;
        // Pressing New opens EndGameDialog. Confirming it requests ad 1/5006, and the
        // GameEndDialog result appears only after that ad has closed.
        a.findViewById(R.id.iv_new).performClick();
        shown(EndGameDialog.class).positiveButton.performClick();
        assertTrue(ads().isAdShowing(1, 5006));
        assertNull("no end dialog before the ad closes", shown(GameEndDialog.class));
        idle(1000);

        shown(GameEndDialog.class).findViewById(R.id.btn_positive).performClick();
        SettingListDialog levels = shown(SettingListDialog.class);
        // Choosing the easy level requests ad 1/5003. The board object must be replaced only after
        // the ad closes, and the heart count ends at 4.
        find(root(levels), a.getString(R.string.lib_level_easy), 0).performClick();
        assertTrue(ads().isAdShowing(1, 5003));
        assertSame("no new game before the ad closes", board, a.gameBoard);
        idle(1000);
        assertNotEquals(board, a.gameBoard);
        assertEquals("an easy game takes a heart", 4, HeartManager.getInstance().getHeartCount());
    }

    @Test
    public void doubleWinRewardAfterTheRewardedVideo() {
        saveWinningPosition();
        GameActivity a = start();
        GameEndDialog end = win(a);
        assertEquals("+1", text(end.findViewById(R.id.iv_diamond_reward)));

        // The x2 button plays ad 0/5008. After it closes the reward reads +2 and the button hides,
        // and confirming adds the doubled reward: 10 + 2 = 12.
        end.findViewById(R.id.iv_reward_x2).performClick();
        assertTrue(ads().isAdShowing(0, 5008));
        idle(1000);
        assertEquals("+2", text(end.findViewById(R.id.iv_diamond_reward)));
        assertEquals(View.GONE, end.findViewById(R.id.iv_reward_x2).getVisibility());
        end.findViewById(R.id.btn_positive).performClick();
        assertEquals(12, diamonds());
    }

    /**
     * Shortcut to the singleton that every test queries for the showing ad and registers listeners
     * on.
     */
    private static AdConfigProvider ads() {
        return AdConfigProvider.getInstance();
    }
}
