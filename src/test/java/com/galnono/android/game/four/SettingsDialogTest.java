package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.GuideDialog;
import app.storage.GameSettings;
import moregames.MoreGamesConfig;
import testutil.Fresh;
import widget.StatsDialog;

/** Job 7: the settings dialog, opened with the toolbar's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /** Starts the program past its first launch (no guide) and closes the dialogs it opens. */
    static GameActivity start() {
        GameSettings.getInstance().setLaunchTimes(1);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks a real view and lets posted work run; returns the latest dialog. */
    static Dialog click(View v) {
        v.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** The visible text view showing text, the n-th one in layout order. */
    static TextView text(View root, String text, int n) {
        for (TextView tv : views(root, TextView.class)) {
            if (tv.isShown() && text.contentEquals(tv.getText()) && n-- == 0) {
                return tv;
            }
        }
        throw new AssertionError("no \"" + text + "\"");
    }

    static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    @Test
    public void soundAndAnimationSwitchesPersist() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        List<ToggleButton> toggles = views(root(settings), ToggleButton.class);
        click(toggles.get(0));
        click(toggles.get(1));
        assertFalse(GameSettings.getInstance().isSoundEnabled());
        assertFalse(GameSettings.getInstance().isAnimationEnabled());
        settings.dismiss();

        Dialog again = click(activity.findViewById(R.id.iv_setting));
        assertNotSame(settings, again);
        toggles = views(root(again), ToggleButton.class);
        assertFalse(toggles.get(0).isChecked());
        assertFalse(toggles.get(1).isChecked());
        assertEquals("Off", toggles.get(0).getText().toString());
    }

    @Test
    public void playAsOpensOrderPickerAndLabelFollowsChoice() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        TextView playAs = text(root(settings), "First", 0);
        Dialog picker = click(playAs);
        assertNotSame(settings, picker);
        click(text(root(picker), "Second", 0));
        assertFalse(picker.isShowing());
        assertEquals(2, GameSettings.getInstance().getOrder());
        assertEquals("Second", playAs.getText().toString());
        click(text(root(click(playAs)), "Random", 0));
        assertEquals(0, GameSettings.getInstance().getOrder());
        assertEquals("Random", playAs.getText().toString());
    }

    @Test
    public void undoSwitchShowsOrHidesUndoButton() {
        GameActivity activity = start();
        View undo = activity.findViewById(R.id.v_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        ToggleButton undoSwitch = views(root(settings), ToggleButton.class).get(2);
        click(undoSwitch);
        assertEquals(View.GONE, undo.getVisibility());
        assertFalse(GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true));
        click(undoSwitch);
        assertEquals(View.VISIBLE, undo.getVisibility());
    }

    @Test
    public void rowsOpenStatisticsGuideRateMoreGamesAndFeedback() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        View root = root(settings);

        Dialog stats = click(text(root, "View", 0));
        assertTrue(stats instanceof StatsDialog && stats.isShowing());
        stats.dismiss();
        Dialog guide = click(text(root, "View", 1));
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.dismiss();
        Dialog rate = click(text(root, "Rate us", 0));
        assertNotSame(settings, rate);
        assertTrue(rate.isShowing());
        text(root(rate), "Cancel", 0);
        rate.dismiss();

        assertTrue(MoreGamesConfig.hasNew());
        click(text(root, "More games", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.more_games_url), store.getDataString());
        assertFalse(MoreGamesConfig.hasNew());

        click(text(root, "Version 1.5", 0));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
