/*
 * Snapshot of a game board: a grid of cell state codes read from the cell views, the score and a
 * finished flag. load replaces both the grid and the score, while the finished flag is set
 * separately.
 */
package app.board;

import com.galnono.android.game.four.view.CellView;

import app.storage.BoardUtils;

public class BoardState {

    public int[][] grid;
    public boolean finished;
    public int score;

    public int[][] getGrid() {
        return grid;
    }

    public int getScore() {
        return score;
    }

    public boolean isFinished() {
        return finished;
    }

    public void load(CellView[][] cells, int score) {
        this.grid = BoardUtils.readStates(cells);
        this.score = score;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
