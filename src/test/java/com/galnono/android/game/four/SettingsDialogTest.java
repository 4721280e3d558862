/*
 * Exercises the settings dialog end to end under Robolectric: each test starts the game activity,
 * taps the toolbar's settings button and works one group of rows, then checks both the widgets
 * shown and what GameSettings stored. The Screen helpers find views by class, or by text and an
 * index. A click is used as returning the dialog it brings up, which is how the tests move from
 * the settings dialog into the order picker, statistics, guide and rate dialogs.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Fresh.app() runs before returningUser(), so the latter acts on the state Fresh sets up
        // and nothing carries over from an earlier test.
        Fresh.app();
        returningUser();
    }

    @Test
    public void soundAndAnimationSwitchesPersist() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        // The switches are taken by position: index 0 is sound and 1 is animation, as the
        // GameSettings asserts below show, so a change in the dialog's row order breaks these
        // indexes.
        List<ToggleButton> toggles = views(root(settings), ToggleButton.class);
        click(toggles.get(0));
        click(toggles.get(1));
        assertFalse(GameSettings.getInstance().isSoundEnabled());
        assertFalse(GameSettings.getInstance().isAnimationEnabled());
        settings.dismiss();

        // Dismissing and reopening checks that the switch states come back from storage;
        // assertNotSame shows this is a new dialog, not the old one with its widgets still set.
        Dialog again = click(activity.findViewById(R.id.iv_setting));
        assertNotSame(settings, again);
        toggles = views(root(again), ToggleButton.class);
        assertFalse(toggles.get(0).isChecked());
        assertFalse(toggles.get(1).isChecked());
        assertEquals("Off", text(toggles.get(0)));
    }

    @Test
    public void playAsOpensOrderPickerAndLabelFollowsChoice() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        // The Play as row is found by its current label, First, which it shows before any choice;
        // clicking it yields a second dialog, the order picker.
        TextView playAs = find(root(settings), "First", 0);
        Dialog picker = click(playAs);
        assertNotSame(settings, picker);
        click(find(root(picker), "Second", 0));
        assertFalse(picker.isShowing());
        // As the test pins them, Second is stored as 2 and Random as 0, and the row's label
        // follows at once without reopening settings.
        assertEquals(2, GameSettings.getInstance().getOrder());
        assertEquals("Second", text(playAs));
        // Opens the picker again from the same label and chooses Random in one chain.
        click(find(root(click(playAs)), "Random", 0));
        assertEquals(0, GameSettings.getInstance().getOrder());
        assertEquals("Random", text(playAs));
    }

    @Test
    public void undoSwitchShowsOrHidesUndoButton() {
        GameActivity activity = start();
        View undo = activity.findViewById(R.id.v_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        // The third switch in the dialog is the undo switch.
        ToggleButton undoSwitch = views(root(settings), ToggleButton.class).get(2);
        click(undoSwitch);
        assertEquals(View.GONE, undo.getVisibility());
        // The setting is read with true as the default, so an absent key counts as undo on.
        assertFalse(GameSettings.getInstance().getBoolean("KEY_ENABLE_UNDO", true));
        click(undoSwitch);
        assertEquals(View.VISIBLE, undo.getVisibility());
    }

    @Test
    public void rowsOpenStatisticsGuideRateMoreGamesAndFeedback() {
        GameActivity activity = start();
        Dialog settings = click(activity.findViewById(R.id.iv_setting));
        View root = root(settings);

        // The Statistics and Guide rows both read "View", so only the index 0 or 1 tells them
        // apart.
        Dialog stats = click(find(root, "View", 0));
        assertTrue(stats instanceof StatsDialog && stats.isShowing());
        stats.dismiss();
        Dialog guide = click(find(root, "View", 1));
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.dismiss();
        Dialog rate = click(find(root, "Rate us", 0));
        assertNotSame(settings, rate);
        assertTrue(rate.isShowing());
        // The rate dialog must contain a Cancel button, but it is closed with dismiss() rather
        // than through that button.
        find(root(rate), "Cancel", 0);
        rate.dismiss();

        // The new-games flag must be set before the tap and cleared after it, so the More games
        // row both starts the store intent and clears the flag.
        assertTrue(MoreGamesConfig.hasNew());
        click(find(root, "More games", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.more_games_url), store.getDataString());
        assertFalse(MoreGamesConfig.hasNew());

        // The version row opens feedback as an ACTION_SENDTO intent, the intent kind used for
        // sending mail.
        click(find(root, "Version 1.5", 0));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
