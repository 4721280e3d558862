/*
 * Tests how LineFinder finds runs of one state through a start cell and how it lists a grid's
 * empty cells. The state grid is [row][column] and BoardPosition takes (x, y), so BoardPosition(2,
 * 5) is column 2 of the bottom row.
 */
package app.board;

import static org.junit.Assert.assertEquals;

import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.model.BoardPosition;
import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class LineFinderTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /**
     * Prints positions as "(x,y)" in list order, so the order of cells is part of every assertion.
     */
    static String cells(List<BoardPosition> line) {
        StringBuilder sb = new StringBuilder();
        for (BoardPosition p : line) {
            sb.append('(').append(p.x).append(',').append(p.y).append(')');
        }
        return sb.toString();
    }

    @Test
    public void findLinesReturnsEachAxisWithAtLeastFourOfTheStartValue() {
        int[][] state = new int[6][7];
        for (int x = 0; x <= 4; x++) {
            state[5][x] = 256;            // five in the bottom row
        }
        state[4][3] = state[3][4] = state[2][5] = 256;   // rising diagonal from (2,5)
        state[4][1] = state[3][0] = 256;                // only three on the other diagonal
        // Only the row and the rising diagonal reach 4. The other diagonal has 3 cells including
        // the start, and the column stops at the 255 just above the start.
        state[4][2] = 255;                              // the other side stops the column

        ArrayList<ArrayList<BoardPosition>> lines = LineFinder.findLines(state, new BoardPosition(2, 5), 4);

        assertEquals(2, lines.size());
        // Each line starts at the start cell and then alternates sides outward, first to higher x,
        // then to lower x.
        assertEquals("(2,5)(3,5)(1,5)(4,5)(0,5)", cells(lines.get(0)));
        // The diagonal runs only up and to the right, because the down-left cell would be row 6,
        // off the board.
        assertEquals("(2,5)(3,4)(4,3)(5,2)", cells(lines.get(1)));
    }

    @Test
    public void findMarkedCellsListsTheEmptyCellsAsColumnRow() {
        CellView[][] cells = new CellView[2][3];
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 3; x++) {
                cells[y][x] = new CellView(RuntimeEnvironment.getApplication(), y, x);
            }
        }
        cells[1][0].setState(255);
        cells[1][1].setState(256);
        cells[0][2].setState(256);

        // Cells set to 255 or 256 are left out, so only the three untouched cells are listed, row
        // by row, as (x, y).
        assertEquals("(0,0)(1,0)(2,1)", cells(LineFinder.findMarkedCells(cells)));
    }
}
