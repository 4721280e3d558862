/*
 * Covers the rate prompt and share action after wins, the offline dialog and an offline win, a
 * custom background picked from the theme dialog, and the more-games link. Effects outside the app
 * are checked through Robolectric: started intents, the latest dialog and the connectivity
 * manager. The connectivity manager's active network is set to null to simulate no connection.
 * Every test resets the app and starts as a returning user.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.BaseDialog;
import app.dialog.DailyRewardDialog;
import app.dialog.NoNetworkDialog;
import app.dialog.ThemeSettingsDialog;
import app.game.dialog.GameEndDialog;
import app.storage.GameSettings;
import testutil.Fresh;
import widget.ThemePage;

/** Jobs 15 (rate prompt, share), 16 (no network) and 18 (custom background, more games). */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
    }

    @Test
    public void ratePromptAfterTheConfiguredWinsAndShareFromTheEndDialog() {
        GameActivity a = null;
        // Each round saves a winnable position, starts anew and wins. The latest dialog has
        // exactly the class BaseDialog, the rate prompt, only after the third win, since the class
        // comparison leaves out subclasses.
        for (int win = 1; win <= 3; win++) {
            saveWinningPosition();
            a = start();
            win(a);
            assertEquals("rate prompt on win " + win, win == 3, ShadowDialog.getLatestDialog().getClass() == BaseDialog.class);
        }
        assertNotNull(find(root(ShadowDialog.getLatestDialog()), a.getString(R.string.lib_app_rate), 0));

        // Share goes through a chooser that wraps an ACTION_SEND whose text contains the app name.
        shown(GameEndDialog.class).findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.four_app_name)));
    }

    @Test
    public void offlineStartShowsTheNoNetworkDialogAfterTheConfiguredHoursLockedForAWhile() {
        offline();
        // Clearing the reward record gives the later check, that no reward dialog appears offline,
        // something to rule out.
        GameSettings.getInstance().removeKey("KEY_SAVED_REWARD_DAYS");
        start();
        assertNull("not within the first day", shown(NoNetworkDialog.class));

        // With the first launch moved 25 hours back, the next launch shows the dialog after 1000
        // ms, where the first start showed none.
        GameSettings.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 25 * 3600_000L);
        launch();
        idle(1000);
        NoNetworkDialog dialog = shown(NoNetworkDialog.class);
        // The dialog opens locked: it cannot be cancelled, and its button stays disabled until
        // 3000 more ms pass.
        assertFalse(dialog.positiveButton.isEnabled());
        assertFalse(shadowOf(dialog).isCancelable());
        idle(3000);
        assertTrue(dialog.positiveButton.isEnabled());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull("no login reward offline", shown(DailyRewardDialog.class));
        // Dismissing it grants nothing, so diamonds stay at the starting 10.
        assertEquals(10, diamonds());
    }

    @Test
    public void offlineWinShowsItsRewardAsOfflineAndGrantsNothing() {
        saveWinningPosition();
        GameActivity a = start();
        // Going offline after start but before the win makes the end dialog show the offline icon
        // in place of a reward and hide the count and the x2 button. Diamonds stay at 10.
        offline();
        GameEndDialog end = win(a);
        ImageView icon = end.findViewById(R.id.iv_reward_diamond);
        assertEquals(R.drawable.lib_wifi_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, end.findViewById(R.id.iv_diamond_reward).getVisibility());
        assertEquals(View.GONE, end.findViewById(R.id.iv_reward_x2).getVisibility());
        end.findViewById(R.id.btn_positive).performClick();
        assertEquals(10, diamonds());
    }

    @Test
    public void aPickedCustomBackgroundBecomesTheBackground() throws Exception {
        GameActivity a = start();
        a.findViewById(R.id.iv_theme).performClick();
        idle(100);
        ThemeSettingsDialog picker = a.themeDialog.pickerDialog;
        // Tab 1 holds the backgrounds page. Its last cell starts a pick request with code 801,
        // which is answered with a test image.
        picker.tabViews.get(1).performClick();
        idle(1000);
        ThemePage backgrounds = (ThemePage) picker.items.get(1);
        cell(backgrounds.grid, backgrounds.items.size() - 1, ThemePage.COLUMNS).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(801, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(a)));
        ImageView background = a.findViewById(R.id.v_background);
        // Waits for a bitmap 40 pixels wide on the background, then checks that the stored
        // background setting reads 99999.
        waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(99999, GameSettings.getInstance().getBackground());
    }

    @Test
    public void moreGamesOpensItsLink() {
        GameActivity a = start();
        // The game icon opens an ACTION_VIEW intent for the more-games string resource.
        a.findViewById(R.id.iv_game_icon).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(a.getString(R.string.more_games_url), link.getDataString());
    }

    private static void offline() {
        // Clearing the shadowed active network info is how these tests go offline, and it stays
        // that way for the rest of the test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
