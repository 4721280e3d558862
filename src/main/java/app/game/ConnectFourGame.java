/*
 * Runs one bot turn. playerMove checks whether the 2-pieces have won, asks MinimaxSearch for a
 * move at the depth the policy gives, places that move as a 1-piece, then reports a win or a draw
 * or hands the turn back. Results reach the board through onGameOver, and gameOver stops any
 * further turns.
 */
package app.game;

public class ConnectFourGame {
    public ConnectFourGame.DepthPolicy depthPolicy;
    public Board board;
    public MinimaxSearch search;

    public boolean playerTurn = true;
    public boolean gameOver = false;
    public boolean centerStart = true;
    public int lastState;

    public interface DepthPolicy {
        int depthFor(int movesPlayed);
    }

    public ConnectFourGame(Board board) {
        this.board = board;
        this.search = new MinimaxSearch(board);
        lastState = 0;
    }

    public void playerMove(int movesPlayed) {
        if (gameOver) return;

        lastState = checkWinner();
        if (lastState == 2) {
            board.onGameOver(lastState, false);
            gameOver = true;
            return;
        }

        // depthPolicy has no default, so setDepthPolicy must be called before a turn reaches this
        // search. A null result means there is no move, and the game ends with state 0.
        int[] best = search.DoMove(depthPolicy.depthFor(movesPlayed));
        if (best == null) {
            board.onGameOver(0, false);
            gameOver = true;
            return;
        }
        // The search returns {row, column}, so the column is passed as x and the row as y.
        place(best[1], best[0], false);
        lastState = checkWinner();
        if (lastState == 1) {
            board.onGameOver(lastState, true);
            gameOver = true;
            return;
        }
        if (board.getLegalMoves().size() == 0) {
            board.onGameOver(0, true);
            gameOver = true;
            return;
        }
        playerTurn = true;
    }

    public int checkWinner() {
        // The 2-pieces are checked first, so if both sides hold four the result is 2; any run of
        // four or more lifts a side's score to at least winScore.
        if (MinimaxSearch.score(board, true, false) >= MinimaxSearch.winScore())
            return 2;
        if (MinimaxSearch.score(board, false, true) >= MinimaxSearch.winScore())
            return 1;
        return 0;
    }

    public void setCenterStart(boolean centerStart) {
        this.centerStart = centerStart;
    }

    public void openCenter() {
        if (centerStart) {
            // tryPlace sets exactly this cell and does not drop the piece, so the opening piece
            // goes on the last row, which fills first. On 6 rows by 7 columns this is column 3,
            // row 5.
            place(board.getColumnCount() / 2, board.getRowCount() - 1, false);
        }
    }

    public final boolean place(int x, int y, boolean isAi) {
        return board.tryPlace(x, y, isAi);
    }

    public void setDepthPolicy(DepthPolicy newDepthPolicy) {
        depthPolicy = newDepthPolicy;
    }
}
