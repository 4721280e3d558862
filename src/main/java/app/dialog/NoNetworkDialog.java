/*
 * Reuses EndGameDialog's layout with no title, a centred message and only the confirm button
 * shown.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Tells the player that the network is off; one button, which can be disabled for a while.
 */
public class NoNetworkDialog extends EndGameDialog {

    public NoNetworkDialog(Context context, String message, String buttonText) {
        super(context, null, message);
        setMessageGravity(Gravity.CENTER_HORIZONTAL);
        // The button has no listener until setButtonListener supplies one.
        setPositiveButton(buttonText, null);
    }

    public void setButtonListener(View.OnClickListener listener) {
        // Only the listener changes; the text and visibility stay as the constructor set them.
        positiveButton.setOnClickListener(listener);
    }

    /** A disabled button takes no clicks and is drawn half transparent. */
    public void setButtonEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        positiveButton.setAlpha(enabled ? 1f : 0.5f);
    }
}
