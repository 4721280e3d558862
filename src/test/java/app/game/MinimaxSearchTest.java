/*
 * Plays single computer turns on prepared boards through ConnectFourGame and records what the game
 * reports back to its Board. Board rows are written top to bottom as digit strings, and Recorder
 * captures the placement [x, y] and the game-over report [state, isBot]. Other tests check the
 * winner scan over every window of four, the centre opening, and how the depth policies choose a
 * search depth.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The computer's move through ConnectFourGame as GameFragment drives it: the computer places 1
 * pieces, the other side has 2 pieces, the grid is [row][column] with row 5 at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class MinimaxSearchTest {

    /** Board that records the computer's placement and the game-over report, as GameFragment's does. */
    static class Recorder extends Board {
        /**
         * Stays null while the game places nothing.
         */
        int[] placed;
        int[] over;

        Recorder(String... rows) {
            super(6, 7);
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < 7; c++) {
                    // Each digit becomes a cell value, so '0' is empty and '1' or '2' is a piece.
                    grid[r][c] = rows[r].charAt(c) - '0';
                }
            }
        }

        @Override
        public void onPlace(int x, int y, boolean ai) {
            placed = new int[]{x, y};
        }

        @Override
        public void onGameOver(int state, boolean isBot) {
            over = new int[]{state, isBot ? 1 : 0};
        }
    }

    /**
     * A fixed depth makes the chosen move depend only on the board.
     */
    static Recorder play(int depth, String... rows) {
        Recorder board = new Recorder(rows);
        ConnectFourGame game = new ConnectFourGame(board);
        game.setDepthPolicy(new FixedDepthPolicy(depth));
        game.playerMove(10);
        return board;
    }

    @Test
    public void computerTakesItsFourBeforeBlocking() {
        // Column 6 holds three 1 pieces in rows 3 to 5, so row 2 completes four. That move is
        // taken even though 2 also threatens the bottom row at column 3.
        Recorder board = play(4,
                "0000000", "0000000", "0000000", "0000001", "0000001", "2220001");
        assertEquals("[6, 2]", Arrays.toString(board.placed));
        assertEquals(1, board.grid[2][6]);
        assertEquals("computer wins, reported as bot", "[1, 1]", Arrays.toString(board.over));
    }

    @Test
    public void computerBlocksAnImmediateFour() {
        // Only the bottom row at column 3 stops 2's four, so the move is [3, 5] and the game goes
        // on.
        Recorder board = play(4,
                "0000000", "0000000", "0000000", "0000000", "1100000", "2220000");
        assertEquals("[3, 5]", Arrays.toString(board.placed));
        assertEquals(null, board.over);
    }

    @Test
    public void searchedMoveLandsOnTheLowestFreeCell() {
        Recorder board = play(5,
                "0000000", "0000000", "0000000", "0002000", "0001200", "0021120");
        // Any legal move is accepted here. The check is only that the piece rests on the floor or
        // another piece with an empty cell above it.
        int x = board.placed[0];
        int y = board.placed[1];
        assertEquals(1, board.grid[y][x]);
        assertTrue("piece rests on the bottom or a piece", y == 5 || board.grid[y + 1][x] != 0);
        assertTrue("lands in the lowest free cell", y == 0 || board.grid[y - 1][x] == 0);
    }

    @Test
    public void opponentsFourEndsTheGameWithoutAMove() {
        // The bottom row already holds four 2 pieces, so the turn ends at once with state 2 and no
        // computer move.
        Recorder board = play(2,
                "0000000", "0000000", "0000000", "0000000", "1110000", "2222000");
        assertEquals(null, board.placed);
        assertEquals("[2, 0]", Arrays.toString(board.over));
    }

    @Test
    public void fillingTheLastCellWithoutAFourIsADraw() {
        // Only cell (0, 0) is empty. The computer fills it, and the full board with no four is
        // reported as state 0 with isBot true.
        Recorder board = play(2,
                "0122112", "2211221", "1122112", "2211221", "1122112", "2211221");
        assertEquals("[0, 0]", Arrays.toString(board.placed));
        assertEquals("draw reported after the computer's move", "[0, 1]", Arrays.toString(board.over));
    }

    @Test
    public void winnerCheckFindsEveryFourOnRowsColumnsAndBothDiagonals() {
        // Steps of {row, column}: across, down, and the two diagonals.
        int[][] directions = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};
        int windows = 0;
        for (int[] d : directions) {
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 7; c++) {
                    int endR = r + 3 * d[0];
                    int endC = c + 3 * d[1];
                    // Windows running off the board are skipped, which leaves 24 horizontal, 21
                    // vertical and 12 on each diagonal, 69 in total.
                    if (endR < 0 || endR > 5 || endC > 6) continue;
                    // Sides alternate from window to window, so both 1 and 2 are checked in every
                    // direction.
                    int side = 1 + windows++ % 2;
                    Board board = new Board(6, 7);
                    ConnectFourGame game = new ConnectFourGame(board);
                    for (int k = 0; k < 3; k++) {
                        board.setCell(c + k * d[1], r + k * d[0], side == 2);
                    }
                    assertEquals("three is no win", 0, game.checkWinner());
                    board.setCell(endC, endR, side == 2);
                    assertEquals("four from row " + r + " col " + c + " dir " + Arrays.toString(d),
                            side, game.checkWinner());
                }
            }
        }
        assertEquals(69, windows);
    }

    @Test
    public void centerStartOpensOnTheBottomRow() {
        Board board = new Board(6, 7);
        new ConnectFourGame(board).openCenter();
        // The opening piece lands in the bottom row of column 3 and does not float higher up.
        assertEquals(1, board.grid[5][3]);
        assertEquals(0, board.grid[3][3]);
    }

    @Test
    public void depthPolicies() {
        RandomDepthPolicy policy = new RandomDepthPolicy(3, Arrays.asList(1, 4));
        // With 3 as the first value, an argument of 6 gets the list's largest depth, 4.
        assertEquals("opening moves use the deepest level", 4, policy.depthFor(6));
        Set<Integer> later = new HashSet<>();
        // Two hundred draws for argument 7 are enough to see both listed depths.
        for (int i = 0; i < 200; i++) {
            later.add(policy.depthFor(7));
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 4)), later);
        assertEquals("opening depth is at least 2", 2, new RandomDepthPolicy(1, Arrays.asList(1)).depthFor(2));
        // A fixed policy ignores its argument, even Integer.MAX_VALUE.
        assertEquals(6, new FixedDepthPolicy(6).depthFor(Integer.MAX_VALUE));
    }
}
