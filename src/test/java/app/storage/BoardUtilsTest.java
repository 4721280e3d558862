/*
 * Checks BoardUtils conversions: grids and winner paths through JSON and back, cell states to
 * player numbers, and states copied between CellView grids and int grids. Cell states are 254 for
 * empty, 255 for player 2 and 256 for player 1.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class BoardUtilsTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    @Test
    public void fieldAndWinnerPathsSurviveAJsonRoundTrip() {
        int[][] field = {{254, 255, 256}, {256, 254, 255}};
        // A non-square 2 by 3 grid shows that rows and columns keep their order through the round
        // trip.
        assertArrayEquals(field, BoardUtils.parseField(BoardUtils.toJson(field)));
        // Paths of different lengths, 4 and 2 pairs, must come back unchanged.
        int[][][] paths = {{{5, 0}, {5, 1}, {5, 2}, {5, 3}}, {{2, 6}, {3, 6}}};
        assertArrayEquals(paths, BoardUtils.parseWinnerPaths(BoardUtils.toJsonPaths(paths)));
    }

    @Test
    public void cellStatesMapToPlayersAndCopyBetweenViewsAndGrids() {
        assertEquals(2, BoardUtils.playerOf(255));
        assertEquals(1, BoardUtils.playerOf(256));
        assertEquals(0, BoardUtils.playerOf(254));

        CellView[][] cells = new CellView[2][2];
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                cells[y][x] = new CellView(RuntimeEnvironment.getApplication(), y, x);
            }
        }
        int[][] states = {{254, 255}, {256, 254}};
        // Each CellView is given the state at the same [y][x], and readStates reads them back into
        // an equal grid.
        BoardUtils.applyStates(cells, states);
        assertArrayEquals(states, BoardUtils.readStates(cells));
        // Only cells holding a piece get a drawable.
        assertNotNull("a piece shows its image", cells[0][1].getDrawable());
        assertNull("an empty cell shows none", cells[0][0].getDrawable());

        // A grid whose row count differs from the views' is ignored entirely; none of its cells is
        // applied.
        BoardUtils.applyStates(cells, new int[][]{{256, 256}});
        assertEquals("another row count changes nothing", "[[254, 255], [256, 254]]",
                Arrays.deepToString(BoardUtils.readStates(cells)));
    }
}
