/*
 * Drives GameActivity under Robolectric for end-to-end tests. launch and start build the activity
 * through an ActivityController and keep it in the static screen field, which until() draws on, so
 * launch must come before any wait. Waiting idles the paused main looper in fixed steps (idle,
 * waitFor, until). Views are found by walking the view tree (views, find, cell), and play
 * dispatches touches to the board's top cells (tap) and polls board fields (waitForComputer,
 * pieces). saveWinningPosition and win set up and finish a game through GameSettings' saved state.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.four.view.CellView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.dialog.GuideDialog;
import app.dialog.SettingListDialog;
import app.game.dialog.GameEndDialog;
import app.game.dialog.SettingsDialog;
import app.game.fragment.GameFragment;
import app.storage.GameSettings;
import util.TimeFormatter;

/** What the job tests do on the screen: start the program, idle and wait, find views and dialogs, tap and play. */
public final class Screen {
    /**
     * These are cell states as CellView.getState() reports them; saveWinningPosition writes the
     * same values into its field, and pieces counts P1 and P2.
     */
    public static final int EMPTY = 254, P1 = 255, P2 = 256;

    /** The activity on screen; Robolectric draws no frames, so until() draws its window. */
    public static GameActivity screen;
    public static ActivityController<GameActivity> controller;

    /** A user past the guide who has had today's login reward. */
    public static void returningUser() {
        GameSettings.getInstance().setLaunchTimes(1);
        // Concatenating with an empty string turns the day value into the String that putString
        // takes.
        GameSettings.getInstance().putString("KEY_SAVED_REWARD_DAYS", "" + TimeFormatter.toDay(System.currentTimeMillis()));
    }

    /** Launches GameActivity and returns it unidled. */
    public static GameActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, but work posted with a delay
        // stays queued until idle advances the looper clock.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        screen = controller.get();
        return screen;
    }

    /** Launches GameActivity and lets the start-up work run (start-up ad 1 s, reward check 2 s). */
    public static GameActivity start() {
        launch();
        // 3000 ms reaches past the later start-up delay of 2 s, so both tasks have run.
        idle(3000);
        return screen;
    }

    /** Starts the app as on a first launch, closes the guide and picks level in the picker. */
    public static GameActivity newGame(int level) {
        GameActivity a = start();
        // Needs a first launch (no returningUser), or the guide never shows and until fails with
        // "timed out" after its 300 rounds.
        until(() -> shown(GuideDialog.class)).okButton.performClick();
        pick(level);
        return a;
    }

    /** Presses the level's button in the difficulty picker that is showing. */
    public static void pick(int level) {
        // The picker button is matched by the visible label text from
        // SettingsDialog.getLevelLabel, taking the first match in layout order.
        find(root(until(() -> shown(SettingListDialog.class))), SettingsDialog.getLevelLabel(level), 0).performClick();
        idle(1000);
    }

    /** Taps the top cell of a column, as a finger would, and lets the drop finish. */
    public static void tap(GameActivity a, int col) {
        // Only the column matters: the cell in row 0 of that column receives the touch.
        CellView cell = a.gameBoard.cells[0][col];
        long t = SystemClock.uptimeMillis();
        // Touch coordinates are relative to the cell; these point at its centre.
        float x = cell.getWidth() / 2f, y = cell.getHeight() / 2f;
        // Both events carry down time t, and UP's event time is 50 ms later, well short of a long
        // press.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A fixed 800 ms; the computer's reply must be waited for with waitForComputer.
        idle(800);
    }

    /** Waits until the board holds the given number of pieces and the drop is over. */
    public static void waitForComputer(GameActivity a, int pieces) {
        // && binds tighter than ||, so gameOver alone ends the wait. Otherwise the wait needs all
        // of these: the expected piece count, input re-enabled, the turn back with player1 and
        // animCell gone. For example, after one player drop and one reply, pass 2.
        waitFor(() -> a.gameBoard.gameOver || pieces(a.gameBoard) == pieces && a.gameBoard.inputEnabled
                && a.gameBoard.currentPlayer == a.gameBoard.player1 && a.gameBoard.animCell.getVisibility() == View.GONE);
    }

    /** The number of pieces on the board. */
    public static int pieces(GameFragment g) {
        // Counts cells whose state is P1 or P2; EMPTY or any other state adds nothing, so an empty
        // board gives 0.
        int n = 0;
        for (CellView[] row : g.cells) {
            for (CellView c : row) {
                n += c.getState() == P1 || c.getState() == P2 ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Saves, as the program saves a paused game, an easy game where the player (bottom row) has
     * three in a row and is to move; the victory animation is switched off in the settings.
     */
    public static void saveWinningPosition() {
        // Six rows by seven columns, with row 5 at the bottom.
        int[][] field = new int[6][7];
        for (int[] row : field) {
            Arrays.fill(row, EMPTY);
        }
        // P1 holds columns 0 to 2 of row 5 and P2 the cells above them, three each, so P1 is to
        // move. A P1 drop in column 3 lands in row 5 and makes four.
        field[5][0] = field[5][1] = field[5][2] = P1;
        field[4][0] = field[4][1] = field[4][2] = P2;
        GameSettings.getInstance().saveGameState(field, 2, 6, 7, 1, 0, 10000, 1, false, 6);
        GameSettings.getInstance().setAnimationEnabled(false);
    }

    /** Plays the winning drop of saveWinningPosition and waits for the end dialog (after any end ad). */
    public static GameEndDialog win(GameActivity a) {
        // Column 3 completes P1's bottom row, so this works only on the position
        // saveWinningPosition saved.
        tap(a, 3);
        // The null check comes first because resultDialog stays unset until the game ends.
        waitFor(() -> a.gameBoard.resultDialog != null && a.gameBoard.resultDialog.isShowing());
        return a.gameBoard.resultDialog;
    }

    public static long diamonds() {
        return GameSettings.getInstance().getDiamondNum();
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; worker threads
        // are not waited for here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper in small steps (also waiting for worker threads) until ok holds. */
    public static void waitFor(BooleanSupplier ok) {
        // A false result becomes null, which until treats as "not yet".
        until(() -> ok.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Idles as waitFor does until value gives something, and returns it. */
    public static <T> T until(Supplier<T> value) {
        // At most 300 rounds of 100 ms, about 30 s of looper time, before failing.
        for (int i = 0; i < 300; i++) {
            // Checked before idling, so a value that is already there returns with no time
            // passing.
            T v = value.get();
            if (v != null) {
                return v;
            }
            idle(100);
            // Draws into a throwaway 320x470 bitmap so the window's draw code runs. screen must be
            // set by launch first, or this throws NullPointerException.
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
            try {
                // Real wall-clock time, which gives worker threads a chance to post their results
                // back before the next round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The most recent showing dialog of that type, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards and skips dismissed ones, so a type opened
        // twice returns its latest instance.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Clicks a real view and lets posted work run; returns the latest dialog. */
    public static Dialog click(View v) {
        v.performClick();
        idle(2000);
        // The latest dialog is returned whether or not this click opened it, so it may be an older
        // one, or null if none was ever shown.
        return ShadowDialog.getLatestDialog();
    }

    public static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    public static String text(View v) {
        // Throws ClassCastException when v is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The visible text view showing text, the n-th one in layout order. */
    public static TextView find(View root, String text, int n) {
        for (TextView tv : views(root, TextView.class)) {
            // n counts down only on matches because && stops early, so n = 1 returns the second
            // visible match. isShown also rejects views under a hidden parent, and contentEquals
            // compares characters, so styled text matches its plain string.
            if (tv.isShown() && text.contentEquals(tv.getText()) && n-- == 0) {
                return tv;
            }
        }
        // Reached when fewer than n + 1 visible views show the text.
        throw new AssertionError("no \"" + text + "\"");
    }

    /** The views of that type under v (v included), in layout order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        // Depth first, with each parent before its children; this is the layout order that find
        // counts in.
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Cell index of a grid built as rows of cells (ListTabItem, ThemePage). */
    public static View cell(ViewGroup grid, int index, int columns) {
        // index / columns picks the row and index % columns the cell within it: index 7 with 3
        // columns gives row 2, cell 1.
        return ((ViewGroup) grid.getChildAt(index / columns)).getChildAt(index % columns);
    }

    /** A small picture file, as a gallery app would hand over. */
    public static Uri image(Context context) throws IOException {
        // A 40x40 all-red PNG is written to the cache as picked.png, replacing any earlier one,
        // and its file Uri is returned.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
