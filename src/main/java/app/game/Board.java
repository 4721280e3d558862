/*
 * Stores the grid as grid[row][column], with 0 for empty, 1 for a non-ai piece and 2 for an ai
 * piece, and with the highest row index at the bottom. Play goes through tryPlace, which checks
 * the cell and fires onPlace, while search writes to copies with setCell. The hook methods are
 * empty here, so a subclass can override them.
 */
package app.game;

import java.util.ArrayList;
import java.util.Random;

public class Board {

    public int[][] grid;

    //Order for generating moves. Center first, sides last
    public int[] orderLeft = {3, 2, 4, 1, 5, 0, 6};
    public int[] orderRight = {3, 4, 2, 5, 1, 6, 0};

    public Board(int rowCount, int columnCount) {
        grid = new int[rowCount][columnCount];
    }

    /**
     * Copies each cell value into a new array, so moves made on the copy during search never touch
     * the original.
     */
    public Board(Board original) {
        int rowCount = original.getGrid().length;
        int columnCount = original.getGrid()[0].length;
        grid = new int[rowCount][columnCount];

        for(int y = 0; y < original.getGrid().length; y++) {
            for(int x = 0; x < original.getGrid()[0].length; x++) {
                grid[y][x] = original.getGrid()[y][x];
            }
        }
    }

    public void onPlace(int x, int y, boolean ai){}

    public boolean tryPlace(int x, int y, boolean ai) {
        if(grid[y][x] != 0) return false;
        // The hook runs before the write, so an override still sees the cell as empty; an occupied
        // cell returns false without calling it.
        onPlace(x, y, ai);
        grid[y][x] = ai ? 2 : 1;
        return true;
    }

    /*
    Returns a list of legal moves, sorted by middle-first order for optimal alpha-beta pruning performance
     */
    public ArrayList<int[]> getLegalMoves() {
        ArrayList<int[]> res = new ArrayList<>();
        int ySize = grid.length;

        // A coin flip picks one of the two orders. For each column the scan starts at the bottom
        // row and keeps the lowest empty cell as {row, column}, so full columns add nothing.
        if(new Random().nextInt(2) == 0) {
            for (int column : orderLeft) {
                for (int i = ySize-1; i >= 0; i--) {
                    if (grid[i][column] == 0) {
                        res.add(new int[]{i, column});
                        break;
                    }
                }
            }
        }
        else {
            for (int column : orderRight) {
                for (int i = ySize-1; i >= 0; i--) {
                    if (grid[i][column] == 0) {
                        res.add(new int[]{i, column});
                        break;
                    }
                }
            }
        }
        return res;
    }

    public int[][] getGrid() {
        return grid;
    }

    public void setCell(int x, int y, boolean ai) {
        grid[y][x] = ai ? 2 : 1;
    }

    public int getColumnCount() {
        return grid[0].length;
    }

    public int getRowCount() {
        return grid.length;
    }

    public void onGameOver(int state, boolean isBot){}
    public void onSearchEnd() {}
    public void onSearchStart() {}
}
