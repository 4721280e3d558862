package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.GuideDialog;
import app.game.Board;
import app.game.MinimaxSearch;
import app.game.dialog.GameEndDialog;
import app.game.dialog.SettingsDialog;
import app.game.fragment.GameFragment;
import app.model.BoardPosition;
import app.storage.BoardUtils;
import app.storage.GameSettings;
import testutil.Fresh;

/** Jobs 2, 3 and 5 played from GameActivity with taps on the cells and the real buttons. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    static final int EMPTY = 254, P1 = 255, P2 = 256;

    @Before
    public void setUp() {
        Fresh.app();
    }

    @Test
    public void againstComputerTapDropsComputerAnswersAndAWinEndsTheGame() {
        GameActivity a = newGame(1);
        GameFragment g = a.gameBoard;
        assertEquals("a heart spent for level 1", "4", text(a, R.id.tv_heart_num));
        tap(a, 3);
        assertEquals("drops to the lowest row", P1, g.cells[5][3].getState());
        assertEquals(EMPTY, g.cells[0][3].getState());
        waitForComputer(a, 2);
        int[] reply = find(g, P2);
        assertTrue("computer's piece on the lowest free row",
                reply[0] == 5 || g.cells[reply[0] + 1][reply[1]].getState() != EMPTY);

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
        waitFor(() -> findTagged(g.animationContainer) != null);
        GameEndDialog end = until(() -> latest(GameEndDialog.class));
        assertEquals("Win", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Beginner", ((TextView) end.findViewById(R.id.tv_value)).getText().toString());
        assertTrue(((TextView) end.findViewById(R.id.tv_value2)).getText().toString().matches("\\d+:\\d\\d"));
        assertEquals("counted as a level-1 win", 1, GameSettings.getInstance().getWinTimes(0, 1));
        end.findViewById(R.id.btn_positive).performClick();
        assertEquals("a diamond for the win", "11", text(a, R.id.tv_diamond_num));
    }

    @Test
    public void twoPlayersAlternateAndAFourEndsTheGame() {
        GameActivity a = newGame(0);
        GameFragment g = a.gameBoard;
        assertEquals("two-player games spend no heart", "5", text(a, R.id.tv_heart_num));
        int[] cols = {0, 1, 0, 1, 0, 1};
        for (int i = 0; i < cols.length; i++) {
            tap(a, cols[i]);
            assertEquals(i % 2 == 0 ? P1 : P2, g.cells[5 - i / 2][cols[i]].getState());
        }
        assertFalse(g.gameOver);
        tap(a, 0);
        assertTrue(g.gameOver);
        GameEndDialog end = until(() -> latest(GameEndDialog.class));
        assertEquals("Player 1 Win", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void twoPlayersFullBoardIsADraw() {
        GameActivity a = newGame(0);
        String moves = "000000111111222222433333344444555555666666";
        for (int i = 0; i < moves.length(); i++) {
            assertFalse("no end before the board is full", a.gameBoard.gameOver);
            tap(a, moves.charAt(i) - '0');
        }
        assertTrue(a.gameBoard.gameOver);
        GameEndDialog end = until(() -> latest(GameEndDialog.class));
        assertEquals("Draw", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void hintPreviewsAMoveForTheSideToMoveAndPlayGoesOn() {
        GameActivity a = newGame(0);
        GameFragment g = a.gameBoard;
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

    // ---- helpers shared by the job tests ----

    /** Starts the app as on a first launch, closes the guide and picks level in the picker. */
    static GameActivity newGame(int level) {
        GameActivity a = start();
        until(() -> latest(GuideDialog.class)).okButton.performClick();
        pick(level);
        return a;
    }

    /** Launches GameActivity and gives the player 3 s to look at the first screen. */
    static GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        screen = controller.get();
        idle(3000);
        return screen;
    }

    /** Presses the level's button in the difficulty picker that is showing. */
    static void pick(int level) {
        Dialog d = until(() -> latest(app.dialog.ProgressDialog2.class));
        View b = findText(d.getWindow().getDecorView(), SettingsDialog.getLevelLabel(level));
        assertNotNull("picker button for level " + level, b);
        b.performClick();
        idle(1000);
    }

    /** Taps the top cell of a column, as a finger would, and lets the drop finish. */
    static void tap(GameActivity a, int col) {
        CellView cell = a.gameBoard.cells[0][col];
        long t = SystemClock.uptimeMillis();
        float x = cell.getWidth() / 2f, y = cell.getHeight() / 2f;
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(800);
    }

    /** Waits (bounded) until the board holds the given number of pieces and the drop is over. */
    static void waitForComputer(GameActivity a, int pieces) {
        waitFor(() -> a.gameBoard.gameOver
                || count(a.gameBoard, P1) + count(a.gameBoard, P2) == pieces && a.gameBoard.inputEnabled
                && a.gameBoard.currentPlayer == a.gameBoard.player1 && a.gameBoard.animCell.getVisibility() == View.GONE);
    }

    /**
     * The player's move: the program's own search at depth 4, run for player 1 with the pieces
     * swapped (as the hint does). It beats level 1 (depth 2 in the opening, then 1): 5000 of 5000
     * simulated games.
     */
    static int bestColumn(GameFragment g) {
        Board b = new Board(6, 7);
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                int p = BoardUtils.playerOf(g.cells[r][c].getState());
                b.grid[r][c] = p == 2 ? 1 : p == 1 ? 2 : 0;
            }
        }
        return new MinimaxSearch(b).DoMove(4)[1];
    }

    static int count(GameFragment g, int state) {
        int n = 0;
        for (CellView[] row : g.cells) {
            for (CellView c : row) {
                n += c.getState() == state ? 1 : 0;
            }
        }
        return n;
    }

    /** {row, column} of the topmost piece in that state. */
    static int[] find(GameFragment g, int state) {
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                if (g.cells[r][c].getState() == state) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    static String text(GameActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity on screen; Robolectric draws no frames, so until() draws its window. */
    static GameActivity screen;
    static ActivityController<GameActivity> controller;

    /** Idles the main looper in small steps (also waiting for worker threads) until ok holds. */
    static void waitFor(BooleanSupplier ok) {
        until(() -> ok.getAsBoolean() ? Boolean.TRUE : null);
    }

    static <T> T until(java.util.function.Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            T v = value.get();
            if (v != null) {
                return v;
            }
            idle(100);
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The most recent showing dialog of that type, or null. */
    static <T extends Dialog> T latest(Class<T> type) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findTagged(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if ("victorIconView".equals(container.getChildAt(i).getTag())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }
}
