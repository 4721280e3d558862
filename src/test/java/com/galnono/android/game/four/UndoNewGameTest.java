/*
 * Plays real moves against the computer through GameActivity's own buttons to check undo and New
 * game. Undo must take back the player's move together with the computer's reply, count down from
 * 3 and stop at zero. New game asks for confirmation, records the conceded game as a loss, shows
 * its end dialog, then a level picker, and spends a heart on the new board. Without hearts the
 * heart dialog opens instead and the old board stays over; a late reply from the computer after a
 * concede must change nothing.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.dialog.EndGameDialog;
import app.dialog.HeartDialog;
import app.dialog.HeartManager;
import app.dialog.SettingListDialog;
import app.game.dialog.GameEndDialog;
import app.game.fragment.GameFragment;
import testutil.Fresh;

/** Jobs 4 (undo) and 6 (new game) from GameActivity's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class UndoNewGameTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    @Test
    public void undoTakesBackMoveAndReplyUpToTheLimitAndHidesWhenOff() {
        GameActivity a = newGame(1);
        GameFragment g = a.gameBoard;
        View undo = a.findViewById(R.id.v_undo);
        assertEquals("3", text(a.findViewById(R.id.tv_undo_last)));
        // Each pass drops in column 3, waits until two pieces are on the board, then undoes both;
        // left is the count the label must show afterwards: 2, 1, then 0.
        for (int left = 2; left >= 0; left--) {
            tap(a, 3);
            waitForComputer(a, 2);
            assertTrue(undo.isEnabled());
            undo.performClick();
            waitFor(() -> pieces(g) == 0); // move and reply taken back
            assertEquals(String.valueOf(left), text(a.findViewById(R.id.tv_undo_last)));
            // Right after an undo the button stays disabled until the player drops again.
            assertFalse("off until the next drop", undo.isEnabled());
        }
        // With the count at 0 the button stays disabled after the next move, and a click on it
        // leaves both pieces in place.
        tap(a, 3);
        waitForComputer(a, 2);
        assertFalse("limit reached", undo.isEnabled());
        undo.performClick();
        idle(1500);
        assertEquals(2, pieces(g));

        a.findViewById(R.id.iv_setting).performClick();
        View title = find(root(shown(SettingListDialog.class)), "Undo", 0);
        ((ViewGroup) title.getParent()).getChildAt(1).performClick();
        assertEquals("undo setting off hides the button", View.GONE, undo.getVisibility());
    }

    @Test
    public void newGameConcedesShowsResultAndPickerAndSpendsAHeart() {
        GameActivity a = newGame(1);
        GameFragment first = a.gameBoard;
        // A new game starts with 4 hearts shown.
        assertEquals("4", text(a.findViewById(R.id.tv_heart_num)));
        concede(a).newGameButton.performClick();
        // Level 2 is chosen in the picker and shows as Easy below.
        pick(2);
        // The test waits until gameBoard is replaced, since the new board is set up after the
        // click.
        waitFor(() -> a.gameBoard != first);
        assertEquals(0, pieces(a.gameBoard));
        assertFalse(a.gameBoard.gameOver);
        assertEquals("Easy", text(a.findViewById(R.id.tv_difficulty)));
        assertEquals("a heart spent", "3", text(a.findViewById(R.id.tv_heart_num)));
        // The conceded level 1 game is counted as one loss.
        assertEquals(1, app.storage.GameSettings.getInstance().getLoseTimes(0, 1));
    }

    @Test
    public void newGameWithoutHeartsOpensTheHeartDialog() {
        GameActivity a = newGame(1);
        GameFragment first = a.gameBoard;
        // Hearts drop to 0 after the game has started, so only the new-game step meets the empty
        // count.
        HeartManager.getInstance().setHeartCount(0);
        concede(a).newGameButton.performClick();
        pick(1);
        until(() -> shown(HeartDialog.class)).dismiss();
        assertSame("no new board", first, a.gameBoard);
        assertTrue("the conceded game stays over", first.gameOver);
        tap(a, 0);
        // The conceded board keeps its two pieces and takes no new ones, because it stays over.
        assertEquals("a tap places nothing", 2, pieces(first));
    }

    @Test
    public void theComputersLateReplyAfterAConcedeChangesNothing() {
        GameActivity a = newGame(1);
        GameFragment g = a.gameBoard;
        concede(a);
        // the reply and the end of a search that was still running when the player conceded
        g.boardState.onPlace(0, 5, true);
        g.boardState.onGameOver(1, true);
        idle(3000);
        assertEquals(2, pieces(g));
        assertEquals("counted once", 1, app.storage.GameSettings.getInstance().getLoseTimes(0, 1));
    }

    /** Plays one move, presses New game and confirms; returns the end dialog of the conceded game. */
    static GameEndDialog concede(GameActivity a) {
        // One move and its reply come first, so the game has started before it is conceded.
        tap(a, 3);
        waitForComputer(a, 2);
        a.findViewById(R.id.iv_new).performClick();
        EndGameDialog confirm = shown(EndGameDialog.class);
        assertEquals("End this game?", text(confirm.messageView));
        confirm.positiveButton.performClick();
        GameEndDialog end = until(() -> shown(GameEndDialog.class));
        assertEquals("Lose", text(end.findViewById(R.id.tv_title)));
        return end;
    }
}
