/*
 * Exercises the avatar menu opened from player 1's head: picking an image through the system
 * content picker, then choosing, clearing and deleting it. After each step the test checks
 * PlayerAvatarManager's state, the head drawable and the menu's item count. The helpers read the
 * menu through the manager singleton, so they always see the menu it currently holds. A second
 * test checks the progress dialog's loading animation.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.ListTabItem;
import app.game.four.PlayerAvatarManager;
import app.graphics.BitmapAvatarDrawable;
import app.storage.GameSettings;
import testutil.Fresh;

/** Job 14: player avatars in two-player mode. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * Player key passed to hasAvatar and getAvatarFiles.
     */
    private static final int PLAYER1 = 60001;

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
        GameSettings.getInstance().setDifficulty(0);
    }

    @Test
    public void aPickedImageBecomesTheAvatarAndCanBeChosenDeletedOrCleared() throws Exception {
        GameActivity a = start();
        ImageView head = a.findViewById(R.id.iv_head_1);
        head.performClick();
        idle(100);
        assertEquals("no avatar and the new entry", 2, cells());

        // With no avatar yet, index 1 is the new-image entry. It starts an ACTION_GET_CONTENT
        // request, whose result is fed back with a test image.
        item(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(a)));
        // The import thread stores the avatar, then posts the refresh of heads and menu.
        waitFor(() -> head.getDrawable() instanceof BitmapAvatarDrawable);
        assertTrue(manager().hasAvatar(PLAYER1));
        assertEquals("none, the picked image, new", 3, cells());

        // Once an image exists the items shift: index 0 clears the choice, index 1 is now the
        // stored image and index 2 the new entry.
        item(0).performClick();
        assertFalse(manager().hasAvatar(PLAYER1));
        assertFalse(head.getDrawable() instanceof BitmapAvatarDrawable);

        item(1).performClick();
        assertTrue("chosen again", manager().hasAvatar(PLAYER1));
        assertTrue(head.getDrawable() instanceof BitmapAvatarDrawable);

        // A long press on the image deletes it. After 100 ms of looper time the stored files are
        // gone, the head falls back and the menu shrinks back to 2 items.
        item(1).performLongClick();
        idle(100);
        assertFalse(manager().hasAvatar(PLAYER1));
        assertTrue(GameSettings.getInstance().getAvatarFiles(PLAYER1).isEmpty());
        assertFalse(head.getDrawable() instanceof BitmapAvatarDrawable);
        assertEquals(2, cells());
    }

    @Test
    public void theLoadingImageSpinsOnEveryShow() {
        GameActivity a = start();
        // Two rounds, so a spinner that starts only on the first show, and not again after hide,
        // fails the check.
        for (int show = 1; show <= 2; show++) {
            a.showProgress();
            assertNotNull("spinning on show " + show, a.progressDialog.contentView.findViewById(R.id.iv_loading).getAnimation());
            a.hideProgress();
        }
    }

    private static PlayerAvatarManager manager() {
        return PlayerAvatarManager.getInstance();
    }

    /**
     * Returns the view at that index in the avatar grid, found by the shared cell helper from the
     * grid and its column count.
     */
    private static View item(int index) {
        ListTabItem grid = manager().avatarTab;
        return cell(grid.grid, index, grid.columns);
    }

    private static int cells() {
        return manager().avatarTab.items.size();
    }
}
