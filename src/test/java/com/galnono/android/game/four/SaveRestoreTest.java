/*
 * Checks that a game that was paused and destroyed comes back on the next launch as it was. That
 * covers the board, the side to move, the elapsed time and the undo count, and for a finished game
 * its result and win line. A third test checks that the guide appears only on the first launch.
 * relaunch tears the activity down through pause, stop and destroy before launching again, and the
 * tests then read the new activity through screen.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.EndGameDialog;
import app.dialog.GuideDialog;
import app.dialog.SettingListDialog;
import app.game.fragment.GameFragment;
import app.storage.BoardUtils;
import testutil.Fresh;

/** Job 13 (pause saves, the next start resumes) and the guide of job 1 on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    @Test
    public void restartResumesBoardTurnTimeAndUndoCount() {
        GameActivity a = newGame(0);
        // Three taps, an undo that removes one piece, then column 4: that leaves three pieces, so
        // player 2 moves next. The elapsed time after 5000 ms of idle must carry over exactly.
        for (int c : new int[]{0, 1, 2}) {
            tap(a, c);
        }
        a.findViewById(R.id.v_undo).performClick();
        waitFor(() -> pieces(a.gameBoard) == 2);
        tap(a, 4);
        idle(5000);
        GameFragment g = a.gameBoard;
        int[][] board = BoardUtils.readStates(g.cells);
        long time = g.timer.getElapsed();
        assertTrue(time >= 5000);
        String timeText = text(a.findViewById(R.id.tv_time));

        GameFragment b = relaunch().gameBoard;
        for (int r = 0; r < 6; r++) {
            assertArrayEquals(board[r], BoardUtils.readStates(b.cells)[r]);
        }
        assertSame("player 2 to move", b.player2, b.currentPlayer);
        assertEquals(time, b.timer.getElapsed());
        // Read through screen, the relaunched activity, not through a, which was destroyed.
        assertEquals(timeText, text(screen.findViewById(R.id.tv_time)));
        assertEquals("one undo used", "2", text(screen.findViewById(R.id.tv_undo_last)));
        assertEquals(0, b.difficulty);
    }

    @Test
    public void finishedGameComesBackWithItsResult() {
        GameActivity a = newGame(0);
        for (int c : new int[]{0, 1, 0, 1, 0, 1, 0}) {
            tap(a, c);
        }
        until(() -> shown(app.game.dialog.GameEndDialog.class));

        GameFragment b = relaunch().gameBoard;
        // A finished game returns locked, with P1's vertical four from [5][0] to [2][0] as its
        // line and the level picker open.
        idle(3000);
        assertTrue(b.isLocked());
        assertEquals(P1, b.cells[2][0].getState());
        assertEquals("the win line", 4, b.winAnimView.paths.get(0).size());
        assertNotNull("picker for the next game", shown(SettingListDialog.class));

        // The next game, conceded, ends without a line and comes back without the old one.
        pick(0);
        screen.findViewById(R.id.iv_new).performClick();
        shown(EndGameDialog.class).positiveButton.performClick();
        until(() -> shown(app.game.dialog.GameEndDialog.class));
        GameFragment c = relaunch().gameBoard;
        idle(3000);
        assertTrue(c.isLocked());
        assertNull("no line", c.winAnimView.paths);
    }

    @Test
    public void guideShowsOnTheFirstLaunchOnly() {
        start();
        // The guide is closed with OK and a level is picked. After relaunch and 3000 ms no guide
        // may show.
        until(() -> shown(GuideDialog.class)).okButton.performClick();
        pick(1);
        relaunch();
        idle(3000);
        assertNull(shown(GuideDialog.class));
    }

    /** Pauses and closes the running activity, then launches it again (returned unidled). */
    static GameActivity relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }
}
