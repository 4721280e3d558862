/*
 * Lays out a newCard with the title, the message and a bar of two equal-width buttons, and shows
 * neither button at first. A setter fills in a button's text and listener and makes it visible.
 * NoNetworkDialog reuses this layout by calling the setters from its own constructor.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.LibGlobals;
import util.DimenUtil;

/**
 * Message dialog: an optional title, the message and up to two buttons (cancel left, confirm
 * right), each hidden until its setter is called. GameActivity asks "end game?" with it.
 */
public class EndGameDialog extends BaseDialog {
    public LinearLayout card;
    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;

    /** A null or empty title is left out. */
    public EndGameDialog(Context context, String title, String message) {
        super(context);
        card = newCard(context);
        titleView = newText(context, title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20);
        // GONE rather than INVISIBLE, so a missing title leaves no gap above the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        card.addView(titleView);
        messageView = newText(context, message);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 16dp above and below set the message apart from the title and the buttons.
        lp.topMargin = lp.bottomMargin = DimenUtil.dp2px(16);
        card.addView(messageView, lp);

        LinearLayout buttons = new LinearLayout(context);
        // The order of adding is the order on screen: cancel left, confirm right.
        negativeButton = addButton(buttons, LibGlobals.theme.cancelBackground);
        positiveButton = addButton(buttons, LibGlobals.theme.confirmBackground);
        card.addView(buttons);
        setContentView(card);
    }

    private TextView addButton(LinearLayout bar, int backgroundRes) {
        // getContext() works here because super(context) has already run.
        TextView button = newButton(getContext(), null, backgroundRes);
        button.setVisibility(View.GONE);
        // Zero width with weight 1: two visible buttons split the bar evenly, and if one is GONE
        // the other fills it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = lp.rightMargin = DimenUtil.dp2px(6);
        bar.addView(button, lp);
        return button;
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
