/*
 * Builds the whole card once in the constructor: the title, then seven cells laid out four above
 * three, then a hidden confirm button that setPositiveButton reveals. Every TextView is collected
 * in texts, so setTextColor recolours them all in one pass. The icon of today's cell is kept as
 * rewardView for the reward animation.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.LibGlobals;
import util.DimenUtil;

/**
 * Daily login reward: seven day cells (label, diamond icon, amount) in two rows, the days already
 * collected faded and today's cell on the confirm background. The reward is diamonds.
 */
public class DailyRewardDialog extends BaseDialog {
    public List<TextView> texts = new ArrayList<>();
    public ImageView rewardView;
    public TextView positiveButton;

    /** day is today's place in the streak, 1..7; rewards and dayLabels hold one entry per day. */
    public DailyRewardDialog(Context context, String title, int day, List<Integer> rewards, List<String> dayLabels) {
        super(context);
        LinearLayout card = newCard(context);
        TextView titleView = newText(context, title);
        titleView.setGravity(Gravity.CENTER);
        // setTextSize(float) is in sp, the same unit newText uses.
        titleView.setTextSize(20);
        texts.add(titleView);
        card.addView(titleView);

        LinearLayout row = null;
        int margin = DimenUtil.dp2px(4);
        // Indexes 0..6 stand for days 1..7; rewards and dayLabels need at least seven entries or
        // get() throws.
        for (int i = 0; i < 7; i++) {
            // A new row starts at cells 0 and 4, giving four cells on the first row and three on
            // the second. row is therefore set before its first use.
            if (i == 0 || i == 4) {
                row = new LinearLayout(context);
                card.addView(row);
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(margin, margin, margin, margin);
            // With day 3, the cells of days 1 and 2 are faded, day 3 gets the confirm background
            // and days 4..7 the secondary one.
            cell.setBackgroundResource(i + 1 == day ? LibGlobals.theme.confirmBackground : LibGlobals.theme.secondaryBackground);
            if (i + 1 < day) {
                cell.setAlpha(0.5f);
            }
            TextView label = newText(context, dayLabels.get(i));
            ImageView icon = new ImageView(context);
            icon.setImageResource(LibGlobals.theme.diamondIcon);
            // The amount reads as x followed by the number, e.g. x20.
            TextView amount = newText(context, "x" + rewards.get(i));
            label.setTextSize(12);
            amount.setTextSize(12);
            cell.addView(label);
            cell.addView(icon, new LinearLayout.LayoutParams(DimenUtil.dp2px(32), DimenUtil.dp2px(32)));
            cell.addView(amount);
            texts.add(label);
            texts.add(amount);
            // If day is outside 1..7, no cell matches and rewardView stays null.
            if (i + 1 == day) {
                rewardView = icon;
            }
            // Zero width with weight 1 gives the cells equal widths within a row, so the three
            // cells below are wider than the four above.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(cell, lp);
        }

        // Text and listener stay unset until setPositiveButton, so the button starts GONE.
        positiveButton = newButton(context, null, LibGlobals.theme.confirmBackground);
        positiveButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtil.dp2px(16);
        card.addView(positiveButton, lp);
        setContentView(card);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    /** Colour of the title and of the cells' texts. */
    public void setTextColor(int color) {
        for (TextView tv : texts) {
            tv.setTextColor(color);
        }
    }

    /** The reward is always diamonds. */
    public boolean isHeartReward() {
        return false;
    }

    /** Today's reward icon, where the reward animation starts. */
    public View getRewardView() {
        return rewardView;
    }
}
