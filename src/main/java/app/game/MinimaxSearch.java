/*
 * Chooses the bot's move, with the bot placing 1-pieces and the opponent placing 2-pieces. DoMove
 * first looks for an immediate win, then for a cell where the opponent would win next, and
 * otherwise runs alpha-beta minimax at growing depths. Positions are valued by summing scoreRun
 * over every row, column and long diagonal, and evaluate turns the two sides' totals into a ratio.
 * All search works on copies of the board.
 */
package app.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class MinimaxSearch {
    public Board board;

    public MinimaxSearch(Board board) {
        this.board = board;
    }

    /**
     * Counts evaluated positions and win-check candidates for the log; because it is static, it
     * keeps adding across calls until DoMove sets it back to zero.
     */
    public static int nodeCount;

    public int[] DoMove(int depth) {
        board.onSearchStart();

        int[] move = new int[2];

        //Calculate next move
        long millis = System.currentTimeMillis();
        // Depth 0 picks a uniformly random legal move, so a depth policy that returns 0 gives
        // random play; the array comes straight from getLegalMoves as {row, column}.
        if (depth == 0) {
            ArrayList<int[]> moves = board.getLegalMoves();
            if (moves.size() != 0) {
                int index = new Random().nextInt(moves.size());
                move = moves.get(index);
            }
            else {
                move = null;
            }
        } else {
            Object[] instantWin = findWinningMove(board, false);

            if (instantWin != null) {
                System.out.println("Finisher!");
                move[0] = (int) instantWin[1];
                move[1] = (int) instantWin[2];
            } else {
                // With ai=true this finds a cell where a 2-piece would complete four, and the bot
                // then plays that cell itself to block it.
                Object[] instantBlock = findWinningMove(board, true);
                if (instantBlock == null) {
                    Object[] bestMove;

                    // Deepening starts at 2 plies and steps by 2, so depth 5 searches 2 and then 4
                    // plies, while depth 1 searches 1 ply; each deeper result replaces the
                    // previous move.
                    int from = 2;
                    if (depth < 2) {
                        from = depth;
                    }

                    for (int i = from; i <= depth; i+=2) {
                        bestMove = (minimax(i, board, true, -1, winScore()));
                        Log.d("Minimax", "calculateNextMove bestMove.size=" + bestMove.length + " best=" + bestMove[0] + " [" + bestMove[1] + "," + bestMove[2] + "] "+bestMove[3]+" i="+i);
                        // A null row in the root result is passed on to the caller as a null move.
                        if(bestMove[1] == null) {
                            move = null;
                            break;
                        }
                        //Copy the best move's coordinates into move
                        move[0] = (int) bestMove[1];
                        move[1] = (int) bestMove[2];

                        // Index 3 carries the 1-piece score passed up from the chosen line; once
                        // it reaches winScore, deeper iterations are skipped.
                        if((double) bestMove[3] >= winScore()) break;
                    }
                } else {
                    System.out.println("Finisher!");
                    move[0] = (int) instantBlock[1];
                    move[1] = (int) instantBlock[2];
                }
            }
        }

        millis = System.currentTimeMillis()-millis;
        Log.d("Minimax", "Cases calculated: " + nodeCount + " Calculation time: " + (millis) + " ms");
        board.onSearchEnd();
        nodeCount = 0;
        return move;
    }

    public static double[] evaluate(Board board, boolean isPlayer) {
        nodeCount++;

        double scoreA = score(board, false, isPlayer);
        double scoreB = score(board, true, isPlayer);

        // Dividing by 1 when the 2-piece side scores nothing keeps the ratio finite: scoreA 5
        // against scoreB 0 gives 5.0, and 300 against 100 gives 3.0.
        if(scoreB == 0) scoreB = 1;

        return new double[] {(scoreA/scoreB), scoreA, scoreB};
    }

    public static Object[] findWinningMove(Board board, boolean ai) {
        ArrayList<int[]> moves = board.getLegalMoves();
        // Slot 0 stays null; callers read only the row at index 1 and the column at index 2.
        Object[] winningMove = new Object[3];
        for(int[] move : moves) {
            nodeCount++;
            Board moddedBoard = new Board(board);
            // setCell takes the column first and then the row, while each move is {row, column},
            // so the indices are swapped here.
            moddedBoard.setCell(move[1], move[0], ai);
            // The turn flag changes only the values of runs of two and three; a single run of four
            // or more reaches the 10000000 threshold, which equals winScore.
            int score = score(moddedBoard, ai, false);
            if(score >= 10000000) {
                winningMove[1] = move[0];
                winningMove[2] = move[1];
                return winningMove;
            }
        }
        return null;
    }

    static public int score(Board board, boolean ai, boolean turn) {
        int[][] grid = board.getGrid();

        int h, v, d;
        h = scoreRows(grid, ai, turn);
        v = scoreColumns(grid, ai, turn);
        d = scoreDiagonals(grid, ai, turn);

        return h+v+d;
    }

    //In all scoring loops openEnds counts the blocked ends of the current run (0 = open on both sides)

    static public int scoreRows(int[][] grid, boolean aiPlayer, boolean isMyTurn) {
        int yCount = grid.length;
        int xCount = grid[0].length;

        int score = 0;

        int runLength;
        int openEnds;

        // Each row is scanned left to right, and openEnds starts at 2 because the left edge blocks
        // a run. For side 1 on [0,1,1,0,...], the empty cell at column 0 sets openEnds to 1, the
        // run grows to 2, and the empty cell at column 3 drops openEnds to 0, so scoreRun(2, 0,
        // myTurn) adds 7 or 5.
        for (int i = 0; i < yCount; i++) {
            runLength = 0;
            openEnds = 2;
            for (int j = 0; j < xCount; j++) {
                //if the spot belongs to the scored side then run length + 1
                if (grid[i][j] == (aiPlayer ? 2 : 1)) runLength++;
                else if (grid[i][j] == 0) {
                    //an empty spot leaves the run open on this side
                    if (runLength > 0) {
                        openEnds--;
                        // aiPlayer == isMyTurn marks whether the scored side is the one to move
                        // next.
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    //a spot of the other side closes the run
                    if (runLength > 0) {
                        // An opposing piece adds no open end, so a run between the edge and an
                        // opponent keeps openEnds at 2 and, if shorter than four, scores 0.
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }
            }
            //Make sure we tally up after the run ends
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }
        return score;
    }

    static public int scoreColumns(int[][] grid, boolean aiPlayer, boolean isMyTurn) {
        int yCount = grid.length;
        int xCount = grid[0].length;

        int score = 0;
        int runLength;
        int openEnds;
        // Uses the same counting as scoreRows, scanning each column from the top row down to the
        // bottom row.
        for (int j = 0; j < xCount; j++) {
            runLength = 0;
            openEnds = 2;
            for (int i = 0; i < yCount; i++) {

                if (grid[i][j] == (aiPlayer ? 2 : 1)) {
                    runLength++;
                }
                else if (grid[i][j] == 0) {
                    //an empty spot leaves the run open on this side
                    if (runLength > 0) {
                        openEnds--;
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    //a spot of the other side closes the run
                    if (runLength > 0) {
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }
            }
            //Make sure we tally up after the run ends
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }
        return score;
    }

    static public int scoreDiagonals(int[][] grid, boolean aiPlayer, boolean isMyTurn) {
        // Four passes cover every diagonal that can hold four cells: down-right diagonals starting
        // on column 0 and on row 0, and up-right diagonals starting on column 0 and on the bottom
        // row. On 6 rows by 7 columns each pass walks 3 diagonals, 12 in all, and the shorter
        // corner diagonals are never scored.
        int xCount = grid[0].length;
        int score = 0;

        int runLength;
        int row;
        int column;
        int openEnds;

        //Go along each position of the starting column, from the top
        for(int i = 0; i < grid.length-3; i++) {

            runLength = 0;
            openEnds = 2;
            //We will try to go along the grid diagonally
            for(int j = 0; j < xCount; j++) {

                //Calculate index of position, by moving rightwards along the diagonal
                row=i+j;
                if(row >= grid.length) break;
                column=j;

                if (grid[row][column] == (aiPlayer ? 2 : 1))
                    runLength++;
                else if (grid[row][column] == 0) {
                    if (runLength > 0) {
                        openEnds--;
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    if (runLength > 0) {
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }
            }
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }


        // Starting columns begin at 1 because the diagonal from column 0 was already walked in the
        // first pass.
        for(int i = 1; i < xCount-3; i++) {
            runLength = 0;
            openEnds = 2;
            //We will try to go along the grid diagonally
            for(int j = 0; j < grid.length; j++) {

                //Calculate index of position, by moving rightwards along the diagonal
                row=j;
                column=i+j;


                if(column >= grid[0].length) break;

                if(grid[row][column] == (aiPlayer ? 2 : 1)) runLength++;
                else if (grid[row][column] == 0) {
                    if (runLength > 0) {
                        openEnds--;
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    if (runLength > 0) {
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }

            }
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }

        // Starts at the bottom row and climbs, so row i yields the diagonal that runs up and to
        // the right from column 0.
        for(int i = grid.length-1; i >= 3; i--) {

            runLength = 0;
            openEnds = 2;
            //We will try to go along the grid diagonally
            for(int j = 0; j < grid[0].length; j++) {

                //Calculate index of position, by moving rightwards along the diagonal
                row=i-j;
                column=j;

                if(row < 0) break;

                if(grid[row][column] == (aiPlayer ? 2 : 1)) runLength++;
                else if (grid[row][column] == 0) {
                    if (runLength > 0) {
                        openEnds--;
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    if (runLength > 0) {
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }


            }
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }

        // k moves the column right while j climbs from the bottom row; column 0 is left out
        // because the third pass already walked it.
        for(int i = 1; i < xCount-3; i++) {
            runLength = 0;
            openEnds = 2;
            //We will try to go along the grid diagonally
            int k = 0;
            for(int j = grid.length-1; j >= 0; j--) {

                //Calculate index of position, by moving rightwards along the diagonal
                row=j;
                column=i+k;
                k++;

                if(column >= grid[0].length) break;

                if(grid[row][column] == (aiPlayer ? 2 : 1)) runLength++;
                else if (grid[row][column] == 0) {
                    if (runLength > 0) {
                        openEnds--;
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 1;
                }
                else {
                    if (runLength > 0) {
                        score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
                        runLength = 0;
                    }
                    openEnds = 2;
                }

            }
            if (runLength > 0) score += scoreRun(runLength, openEnds, ((aiPlayer == isMyTurn)));
        }
        return score;
    }

    public static int scoreRun(int runLength, int openEnds, boolean myTurn) {
        // A run shorter than four that is blocked on both ends can never grow, so it counts
        // nothing, while a run of four returns winScore whatever its ends.
        if(openEnds == 2 && runLength < 4) return 0;
        switch(runLength) {
            case 4: return winScore();
            // A three is worth 10000 when its side moves next, 2500 when it is open on both ends,
            // and 100 otherwise; for example, an open three for the side not moving gives 2500.
            case 3: return ((myTurn) ? 10000 : ((openEnds == 0) ? 2500 : 100));
            case 2: return (openEnds == 0) ? ((myTurn) ? 7 : 5) : 3;
            case 1: return 1;
        }
        // Runs of five or more fall through the switch and score 20000000, twice winScore.
        return 20000000;
    }

    //Alpha-beta minimax to a depth of plies; the maximizing side places 1-pieces
    //returns an array of [score, row, column, score of 1-pieces, score of 2-pieces]
    public static Object[] minimax(int plies, Board board, boolean maximizing, double alpha, double beta) {

        // Leaves, like positions with no legal move, return {ratio, null, null, 1-piece score,
        // 2-piece score}; !maximizing tells evaluate which side moves next.
        if (plies == 0) {
            double[] score = evaluate(board, !maximizing);
            return new Object[] {score[0], null, null, score[1], score[2]};
        }
        ArrayList<int[]> possibleMoves = board.getLegalMoves();
        Object[] bestMove;
        Object[] result;
        double maxScore, minScore;

        if (possibleMoves.size() == 0) {
            double[] score = evaluate(board, !maximizing);
            return new Object[] {score[0], null, null, score[1], score[2]};
        }
        if (maximizing) {
            bestMove = new Object[5];
            bestMove[0] = -1.0;
            for (int[] move : possibleMoves) {
                Board moddedBoard = new Board(board);
                // The maximizing side writes 1-pieces, and each child gets its own copy so that
                // every sibling starts from the same position.
                moddedBoard.setCell(move[1], move[0], false);
                result = minimax(plies-1, moddedBoard, !maximizing, alpha, beta);
                maxScore = (double) result[0];
                // alpha and beta are passed by value, so a raised bound narrows only the later
                // siblings at this level and their subtrees.
                if(maxScore > alpha) alpha = maxScore;
                // On a cutoff the child's array is returned just as it came back, without this
                // level's move written into it.
                if(maxScore >= beta) return result;
                if(maxScore > (double) bestMove[0]) {
                    // The child's array is reused: its score fields stay, and its row and column
                    // are overwritten with this level's move.
                    result[1] = move[0];
                    result[2] = move[1];
                    bestMove = result;
                }
            }
        } else {
            bestMove = new Object[5];
            // The minimizing side starts from 10000000.0 with the first move already set, so it
            // returns a move even when no child scores lower.
            bestMove[0] = 10000000.0;
            bestMove[1] = possibleMoves.get(0)[0];
            bestMove[2] = possibleMoves.get(0)[1];
            bestMove[3] = 1.0;
            bestMove[4] = 1.0;
            for (int[] move : possibleMoves) {
                Board moddedBoard = new Board(board);
                moddedBoard.setCell(move[1], move[0], true);
                result = minimax(plies-1, moddedBoard, !maximizing, alpha, beta);
                minScore = (double) result[0];
                if(minScore < beta) beta = minScore;
                if(minScore <= alpha) return result;
                if(minScore < (double) bestMove[0]) {
                    result[1] = move[0];
                    result[2] = move[1];
                    bestMove = result;
                }
            }
        }
        return bestMove;
    }

    public static int winScore() {
        return 10000000;
    }
}
