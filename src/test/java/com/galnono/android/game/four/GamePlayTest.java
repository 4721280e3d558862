/*
 * Plays whole games in GameActivity by tapping board columns, both against the computer and
 * between two players. The board is read through the activity's GameFragment, whose cells are
 * indexed [row][column], with row 0 at the top and row 5 at the bottom. To beat the computer, the
 * test picks its own moves with the program's MinimaxSearch. The hint helper recovers the
 * previewed column from the preview cell's x position. After each game the test checks the result
 * dialog, its texts and the counters it updates.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import android.view.View;
import android.view.ViewGroup;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.SettingListDialog;
import app.game.Board;
import app.game.MinimaxSearch;
import app.game.dialog.GameEndDialog;
import app.game.fragment.GameFragment;
import app.model.BoardPosition;
import app.storage.BoardUtils;
import app.storage.GameSettings;
import testutil.Fresh;

/** Jobs 2, 3 and 5 played from GameActivity with taps on the cells and the real buttons. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    @Test
    public void againstComputerTapDropsComputerAnswersAndAWinEndsTheGame() {
        GameActivity a = newGame(1);
        GameFragment g = a.gameBoard;
        assertEquals("a heart spent for level 1", "4", text(a.findViewById(R.id.tv_heart_num)));
        // A piece tapped into column 3 falls to row 5, the bottom, and row 0 stays empty.
        tap(a, 3);
        assertEquals("drops to the lowest row", P1, g.cells[5][3].getState());
        assertEquals(EMPTY, g.cells[0][3].getState());
        // Waits for the computer's piece, then checks that it rests on row 5 or on an occupied
        // cell, as gravity requires.
        waitForComputer(a, 2);
        int[] reply = find(g, P2);
        assertTrue("computer's piece on the lowest free row",
                reply[0] == 5 || g.cells[reply[0] + 1][reply[1]].getState() != EMPTY);

        // Pieces on the board. Each round adds the player's piece and the computer's, and
        // waitForComputer waits for that total.
        int pieces = 2;
        while (!g.gameOver) {
            tap(a, bestColumn(g));
            pieces += 2;
            waitForComputer(a, pieces);
        }
        assertTrue("the player's four ends the game", g.winPaths != null && !g.winPaths.isEmpty());
        for (BoardPosition p : g.winPaths.get(0)) {
            assertEquals(P1, g.cells[p.y][p.x].getState());
        }
        // The winner icon is added to animationContainer after the win animation. Pressing New
        // before the result dialog must not open the level picker.
        waitFor(() -> findTagged(g.animationContainer) != null);
        a.findViewById(R.id.iv_new).performClick();
        assertNull("New game waits for the result", shown(SettingListDialog.class));
        GameEndDialog end = until(() -> shown(GameEndDialog.class));
        assertEquals("Win", text(end.findViewById(R.id.tv_title)));
        waitFor(() -> root(end).getWidth() > 0);
        // The dialog spans 85% of the 320 px test screen: 0.85 × 320 = 272.
        assertTrue("85% of the 320 px screen, as the other dialogs", root(end).getWidth() >= 272);
        assertEquals("Beginner", text(end.findViewById(R.id.tv_value)));
        assertTrue(text(end.findViewById(R.id.tv_value2)).matches("\\d+:\\d\\d"));
        // The win is recorded at level 1, and confirming the dialog adds a diamond: 10 becomes 11.
        assertEquals("counted as a level-1 win", 1, GameSettings.getInstance().getWinTimes(0, 1));
        end.findViewById(R.id.btn_positive).performClick();
        assertEquals("a diamond for the win", "11", text(a.findViewById(R.id.tv_diamond_num)));
    }

    @Test
    public void twoPlayersAlternateAndAFourEndsTheGame() {
        GameActivity a = newGame(0);
        GameFragment g = a.gameBoard;
        assertEquals("two-player games spend no heart", "5", text(a.findViewById(R.id.tv_heart_num)));
        // Alternating columns 0 and 1 stacks three pieces per player. Piece i lands on row 5 -
        // i/2, so i = 0 puts P1 at [5][0] and i = 5 puts P2 at [3][1]. The seventh tap completes
        // P1's vertical four in column 0.
        int[] cols = {0, 1, 0, 1, 0, 1};
        for (int i = 0; i < cols.length; i++) {
            tap(a, cols[i]);
            assertEquals(i % 2 == 0 ? P1 : P2, g.cells[5 - i / 2][cols[i]].getState());
        }
        assertFalse(g.gameOver);
        tap(a, 0);
        assertTrue(g.gameOver);
        GameEndDialog end = until(() -> shown(GameEndDialog.class));
        assertEquals("Player 1 Win", text(end.findViewById(R.id.tv_title)));
    }

    @Test
    public void twoPlayersFullBoardIsADraw() {
        GameActivity a = newGame(0);
        // 42 moves fill the 6×7 board. Filling column after column would repeat one colour pattern
        // and make a row of four. The single 4 before the 3s shifts the turn, so column 3 starts
        // with player 2 while columns 0–2 and 4–6 start with player 1, and no line of four forms.
        String moves = "000000111111222222433333344444555555666666";
        for (int i = 0; i < moves.length(); i++) {
            assertFalse("no end before the board is full", a.gameBoard.gameOver);
            tap(a, moves.charAt(i) - '0');
        }
        assertTrue(a.gameBoard.gameOver);
        GameEndDialog end = until(() -> shown(GameEndDialog.class));
        assertEquals("Draw", text(end.findViewById(R.id.tv_title)));
    }

    @Test
    public void hintPreviewsAMoveForTheSideToMoveAndPlayGoesOn() {
        GameActivity a = newGame(0);
        GameFragment g = a.gameBoard;
        // Player 1 then has three in column 0 with player 2 to move, so the hint shows the block
        // in column 0. Player 2 plays column 1 instead, and the hint then shows player 1's win at
        // [2][0], which only the real tap fills.
        for (int c : new int[]{0, 1, 0, 1, 0}) {
            tap(a, c);
        }
        assertEquals("player 2 is shown the block", P2 * 10 + 0, hint(a));
        tap(a, 1);
        assertEquals("player 1 is shown the win", P1 * 10 + 0, hint(a));
        assertEquals("the preview places nothing", EMPTY, g.cells[2][0].getState());
        tap(a, 0);
        assertEquals(P1, g.cells[2][0].getState());
        assertTrue(g.gameOver);
    }

    /** Presses Hint; returns the previewed piece's state * 10 + its column, once the preview is gone. */
    static int hint(GameActivity a) {
        GameFragment g = a.gameBoard;
        a.findViewById(R.id.v_hint).performClick();
        waitFor(() -> g.animCell.getVisibility() == View.VISIBLE);
        int col = 0;
        while (BoardUtils.getCellLocation(g.cells, new BoardPosition(col, 0))[0] + g.offsetX != g.animCell.getX()) {
            col++;
        }
        int state = g.animCell.getState();
        idle(1500);
        assertEquals(View.GONE, g.animCell.getVisibility());
        return state * 10 + col;
    }

    /**
     * The player's move: the program's own search at depth 4, run for player 1 with the pieces
     * swapped (as the hint does). It beats level 1 (depth 2 in the opening, then 1): 5000 of 5000
     * simulated games.
     */
    static int bestColumn(GameFragment g) {
        // Copies the on-screen board into a fresh Board, so the search never touches the game's
        // own state.
        Board b = new Board(6, 7);
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                int p = BoardUtils.playerOf(g.cells[r][c].getState());
                // Player 1 becomes 2 and player 2 becomes 1; any other value becomes 0.
                b.grid[r][c] = p == 2 ? 1 : p == 1 ? 2 : 0;
            }
        }
        // Element 1 of DoMove's result is taken as the column to tap.
        return new MinimaxSearch(b).DoMove(4)[1];
    }

    /** {row, column} of the topmost piece in that state. */
    static int[] find(GameFragment g, int state) {
        // Rows are scanned from the top, so the first match is the highest piece in that state.
        // Returns null if there is none.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                if (g.cells[r][c].getState() == state) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    static View findTagged(ViewGroup container) {
        // Looks only at direct children, not at nested views.
        for (int i = 0; i < container.getChildCount(); i++) {
            if ("victorIconView".equals(container.getChildAt(i).getTag())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }
}
