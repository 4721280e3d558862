/*
 * Builds on EndGameDialog with no title, centred message text and an optional icon. The int
 * overloads resolve string resources with the dialog's context and pass the text on to the
 * inherited String setters.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.dialog.EndGameDialog;

/**
 * Yes/no question whose button labels are string resources.
 */
public class ConfirmDialog extends EndGameDialog {

    /** iconRes, when not 0, is drawn above the message. */
    public ConfirmDialog(Context context, String message, int iconRes) {
        super(context, null, message);
        setMessageGravity(Gravity.CENTER_HORIZONTAL);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            // Index 0 puts the icon before every child that the superclass added to card.
            card.addView(icon, 0);
        }
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textRes), listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textRes), listener);
    }

    /** Colour of the message text. */
    public void setTextColor(int color) {
        messageView.setTextColor(color);
    }
}
