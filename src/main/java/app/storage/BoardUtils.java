/*
 * Static board helpers. They map cell values to players and piece images, convert int grids to and
 * from JSON with Gson, read and write CellView states, and find a cell on screen. They also post
 * work through one shared main-thread Handler. Grids are indexed [row][column], as
 * cells[pos.y][pos.x] shows.
 */
package app.storage;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galnono.android.game.four.view.CellView;

import com.google.gson.GsonBuilder;
import app.model.BoardPosition;
import res.DrawableRes;
import util.ResourceHelper;

public class BoardUtils {
    public static final int MAX_ROWS = 6;
    public static final int MAX_COLS = 7;
    public static Handler handler;
    public static Object lock = new Object();

    /**
     * 0xFF gives 2, 256 gives 1, and any other value, including 0, gives 0.
     */
    public static int playerOf(int val) {
        if (val == 0xFF) return 2;
        if (val == 256) return 1;
        return 0;
    }


    /**
     * A new Gson is built on each call, and malformed JSON makes Gson throw rather than return
     * null.
     */
    public static int[][] parseField(String json) {
        return new GsonBuilder().create().fromJson(json, int[][].class);
    }

    public static int[][][] parseWinnerPaths(String json) {
        return new GsonBuilder().create().fromJson(json, int[][][].class);
    }

    public static String toJson(int[][] field) {
        return new GsonBuilder().create().toJson(field);
    }

    public static String toJsonPaths(int[][][] paths) {
        return new GsonBuilder().create().toJson(paths);
    }

    public static void setChessImage(int val, ImageView imageView) {
        // Only 0xFF selects four_chess_01; every other value, 256 included, gets four_chess_02.
        imageView.setImageDrawable(ResourceHelper.getDrawable(val == 0xFF ? DrawableRes.four_chess_01 : DrawableRes.four_chess_02));
    }


    public static float[] getCellLocation(CellView[][] cells, BoardPosition pos) {
        View cell = cells[pos.y][pos.x];

        Rect rect = new Rect();
        cell.getGlobalVisibleRect(rect);

        // Left and top of the cell's visible area, as filled in by getGlobalVisibleRect.
        return new float[]{rect.left, rect.top};
    }

    public static Handler getHandler() {
        // Created lazily on the main looper, so runnables from post and postDelayed run on the
        // UI thread.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static int[][] readStates(CellView[][] cells) {
        // Every row gets cells[0].length columns, so cells must be non-empty and its rows no
        // longer than the first.
        int[][] states = new int[cells.length][cells[0].length];

        for (int i = 0; i < cells.length; i ++) {
            for (int j = 0; j < cells[i].length; j ++) {
                states[i][j] = cells[i][j].getState();
            }
        }

        return states;
    }

    public static void removeCallbacks(Runnable run) {
        // Uses the same Handler as post and postDelayed, so it can cancel runnables those queued.
        getHandler().removeCallbacks(run);
    }

    public static void post(Runnable run) {
        getHandler().post(run);
    }

    public static void postDelayed(Runnable run, long delay) {
        getHandler().postDelayed(run, delay);
    }

    public static void applyStates( CellView[][] cells, int[][] states) {
        // Only row counts are compared; each states row must be at least as long as its cells row.
        if (cells.length == states.length) {
            for (int i = 0; i < cells.length; i ++) {
                for (int j = 0; j < cells[i].length; j ++) {
                    cells[i][j].setState(states[i][j]);
                }
            }
        }
    }
}
