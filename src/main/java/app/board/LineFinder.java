/*
 * Finds runs of equal values on an int board around a given cell, and lists marked cells on a grid
 * of cell views. findLines walks outward from the cell in all eight directions at once and pairs
 * opposite directions into four axes. It keeps each axis whose same-valued neighbours number at
 * least minLength minus one, and each kept line starts with the cell itself. findMarkedCells scans
 * the cell views for state 254.
 */
package app.board;

import com.galnono.android.game.four.App;
import com.galnono.android.game.four.view.CellView;

import java.util.ArrayList;

import app.analytics.AnalyticsEvents;
import app.model.BoardPosition;

public class LineFinder {

    public static final AnalyticsEvents analytics;

    static {
        // Built when the class first loads, from the value App.application holds at that moment.
        analytics = new AnalyticsEvents(App.application);
    }

    /**
     * Appends the whole line or nothing. findLines calls it only after making the same size check,
     * so there it always appends.
     */
    public static void addIfLongEnough(ArrayList<BoardPosition> list,
                                       ArrayList<BoardPosition> line, int minLength) {
        if (line.size() >= minLength)
            list.addAll(line);
    }

    public static ArrayList<ArrayList<BoardPosition>> findLines(int[][] state, BoardPosition position, int minLength) {
        ArrayList<ArrayList<BoardPosition>> output = new ArrayList<>();
        ArrayList<BoardPosition> horizontal = new ArrayList<>();
        ArrayList<BoardPosition> vertical = new ArrayList<>();
        ArrayList<BoardPosition> rightDiagonal = new ArrayList<>();
        ArrayList<BoardPosition> leftDiagonal = new ArrayList<>();
        // The grid is indexed as state[y][x], so position must lie inside the grid or this line
        // throws. The run matches whatever value the starting cell holds.
        int value = state[position.y][position.x];
        // Each flag turns false at the first edge or mismatch in its direction and is never turned
        // back on, so every run is contiguous.
        boolean right = true, left = true, up = true, down = true,
                rightUp = true, rightDown = true, leftUp = true, leftDown = true;
        int i = 1;
        while (right || left || up || down || rightUp || rightDown || leftUp || leftDown) {
            if (right) {
                int x = position.x + i;
                // Column bounds use the length of the row being read, so rows of different lengths
                // are handled.
                if (x < state[position.y].length && state[position.y][x] == value)
                    horizontal.add(new BoardPosition(x, position.y));
                else right = false;
            }
            if (left) {
                int x = position.x - i;
                if (x >= 0 && state[position.y][x] == value)
                    horizontal.add(new BoardPosition(x, position.y));
                else left = false;
            }
            if (down) {
                int y = position.y + i;
                if (y < state.length && state[y][position.x] == value)
                    vertical.add(new BoardPosition(position.x, y));
                else down = false;
            }
            if (up) {
                int y = position.y - i;
                if (y >= 0 && state[y][position.x] == value)
                    vertical.add(new BoardPosition(position.x, y));
                else up = false;
            }
            // Down-right and up-left both fill rightDiagonal, and down-left and up-right both fill
            // leftDiagonal, so each list covers one whole diagonal through the cell.
            if (rightDown) {
                int x = position.x + i;
                int y = position.y + i;
                if (y < state.length && x < state[y].length && state[y][x] == value)
                    rightDiagonal.add(new BoardPosition(x, y));
                else rightDown = false;
            }
            if (leftUp) {
                int x = position.x - i;
                int y = position.y - i;
                if (y >= 0 && x >= 0 && state[y][x] == value)
                    rightDiagonal.add(new BoardPosition(x, y));
                else leftUp = false;
            }
            if (leftDown) {
                int x = position.x - i;
                int y = position.y + i;
                if (y < state.length && x >= 0 && state[y][x] == value)
                    leftDiagonal.add(new BoardPosition(x, y));
                else leftDown = false;
            }
            if (rightUp) {
                int x = position.x + i;
                int y = position.y - i;
                if (y >= 0 && x < state[y].length && state[y][x] == value)
                    leftDiagonal.add(new BoardPosition(x, y));
                else rightUp = false;
            }
            // The walk also stops once i reaches the row count, so every direction, horizontal
            // included, looks at most state.length - 1 cells away.
            i++;
            if (i >= state.length)
                break;
        }
        // Example: row [1,1,1,0], cell x=1, minLength 3. horizontal holds x=2 and then x=0 (size 2
        // >= 2), so the line is x=1, x=2, x=0. Cells are ordered by step, alternating sides, not
        // left to right. With minLength 1 or less every axis passes, even when there are no
        // neighbours.
        if (horizontal.size() >= minLength - 1) {
            ArrayList<BoardPosition> line = new ArrayList<>();
            line.add(position);
            addIfLongEnough(line, horizontal, minLength - 1);
            output.add(line);
        }
        if (vertical.size() >= minLength - 1) {
            ArrayList<BoardPosition> line = new ArrayList<>();
            line.add(position);
            addIfLongEnough(line, vertical, minLength - 1);
            output.add(line);
        }
        if (rightDiagonal.size() >= minLength - 1) {
            ArrayList<BoardPosition> line = new ArrayList<>();
            line.add(position);
            addIfLongEnough(line, rightDiagonal, minLength - 1);
            output.add(line);
        }
        if (leftDiagonal.size() >= minLength - 1) {
            ArrayList<BoardPosition> line = new ArrayList<>();
            line.add(position);
            addIfLongEnough(line, leftDiagonal, minLength - 1);
            output.add(line);
        }
        return output;
    }

    /**
     * Returns, in row-major order with x as column and y as row, the position of every cell view
     * whose state is 254.
     */
    public static ArrayList<BoardPosition> findMarkedCells(CellView[][] cells) {
        ArrayList<BoardPosition> output = new ArrayList<>();
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                if (cells[y][x].getState() == 254)
                    output.add(new BoardPosition(x, y));
            }
        }
        return output;
    }

}
