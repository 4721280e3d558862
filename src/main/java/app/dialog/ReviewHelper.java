/*
 * State is static only: plays and asked are loaded from GameSettings the first time the class is
 * used and written back by save. recordPlay saves at once, while markAsked changes the counters in
 * memory only, so a later save call is what persists it. show builds the rating dialog on a plain
 * BaseDialog and is separate from the counting.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnono.android.game.four.R;

import app.storage.GameSettings;
import lib.LibGlobals;
import util.DimenUtil;
import util.ResourceHelper;

/**
 * When to ask for a rating (after enough counted plays, a limited number of times) and the
 * star-rating dialog itself.
 */
public class ReviewHelper {
    public interface ReviewListener {
        void onRate(int stars);

        void onCancel();
    }

    private static final String KEY_PLAYS = "KEY_REVIEW_PLAY_TIMES";
    private static final String KEY_ASKED = "KEY_REVIEW_ASK_TIMES";

    private static long minPlayTimes = 3;
    private static long maxReAskTimes = 3;
    /** Plays counted since the last ask. */
    private static long plays = GameSettings.getInstance().getLong(KEY_PLAYS, 0);
    private static long asked = GameSettings.getInstance().getLong(KEY_ASKED, 0);

    public static void configure(long minPlays, long maxReAsks) {
        minPlayTimes = minPlays;
        maxReAskTimes = maxReAsks;
    }

    public static void recordPlay() {
        plays++;
        save();
    }

    public static boolean shouldAsk() {
        // With the defaults this turns true after the third recorded play. asked only grows, so
        // there are at most three asks in all.
        return plays >= minPlayTimes && asked < maxReAskTimes;
    }

    /** Counts an ask; the next one needs minPlayTimes new plays. */
    public static void markAsked() {
        asked++;
        plays = 0;
    }

    public static void save() {
        GameSettings.getInstance().putLong(KEY_PLAYS, plays);
        GameSettings.getInstance().putLong(KEY_ASKED, asked);
    }

    /**
     * Five stars (currentStars preselected) and a rate button, enabled once a star is chosen,
     * which reports the stars and runs onRateClick. Cancel, back or a tap outside report onCancel.
     */
    public static void show(Activity activity, int currentStars, final ReviewListener listener, final Runnable onRateClick) {
        final BaseDialog dialog = new BaseDialog(activity);
        LinearLayout card = BaseDialog.newCard(activity);
        TextView title = BaseDialog.newText(activity, ResourceHelper.getString(R.string.lib_app_rate_hint));
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        final TextView rate = BaseDialog.newButton(activity, ResourceHelper.getString(R.string.lib_app_rate), LibGlobals.theme.confirmBackground);
        // A one-element array lets the click lambdas change the chosen count.
        final int[] chosen = {currentStars};
        LinearLayout starRow = new LinearLayout(activity);
        starRow.setGravity(Gravity.CENTER);
        final TextView[] stars = new TextView[5];
        for (int i = 0; i < 5; i++) {
            final int n = i + 1;
            // Stars up to currentStars are filled and the rest hollow; 0 shows all five hollow.
            stars[i] = BaseDialog.newText(activity, n <= currentStars ? "\u2605" : "\u2606");
            stars[i].setTextSize(36);
            stars[i].setPadding(DimenUtil.dp2px(4), 0, DimenUtil.dp2px(4), 0);
            stars[i].setOnClickListener(v -> {
                chosen[0] = n;
                for (int j = 0; j < 5; j++) {
                    // Tapping star n fills stars 1..n: tapping the third fills three and empties
                    // four and five.
                    stars[j].setText(j < n ? "\u2605" : "\u2606");
                }
                rate.setEnabled(true);
            });
            starRow.addView(stars[i]);
        }
        card.addView(starRow);

        // With no preselected stars, rate stays disabled until a star is tapped.
        rate.setEnabled(currentStars > 0);
        rate.setOnClickListener(v -> {
            // dismiss rather than cancel, so onCancel never fires together with a rating.
            dialog.dismiss();
            listener.onRate(chosen[0]);
            onRateClick.run();
        });
        TextView cancel = BaseDialog.newButton(activity, ResourceHelper.getString(R.string.lib_button_cancel), LibGlobals.theme.cancelBackground);
        // cancel() goes through the OnCancelListener, as do back and a tap outside.
        cancel.setOnClickListener(v -> dialog.cancel());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtil.dp2px(12);
        card.addView(rate, lp);
        // A copy of lp gives cancel the same width and top margin without sharing the object.
        card.addView(cancel, new LinearLayout.LayoutParams(lp));

        // Set before show, so every cancel path reports onCancel.
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.setContentView(card);
        dialog.show();
    }
}
