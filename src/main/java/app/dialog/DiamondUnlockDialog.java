/*
 * Shows a themed confirm/cancel dialog around a diamond count, with an optional red error line.
 * The constructor builds all views. setPositiveButton and setNegativeButton then set the button
 * texts and listeners, and setDiamondNum updates the count later. Each button gets one fixed click
 * listener that forwards to positiveListener or negativeListener, so the actions can be set or
 * replaced after construction.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;

import util.ResourceHelper;

public class DiamondUnlockDialog extends BaseDialog {
    public TextView diamondNumText;
    public View confirmButton;
    public TextView cancelText;
    public View cancelButton;

    /**
     * The fixed listeners read these at click time, and null makes that button's click do nothing.
     */
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public DiamondUnlockDialog(Context context, String title, String current, long diamondNum, String error) {
        super(context);
        setContentView(Layouts.lib_dialog_diamond_unlock);
        findViewById(Ids.v_root).setBackgroundResource(LibGlobals.theme.dialogBackground);
        TextView titleView = findViewById(Ids.tv_title);
        titleView.setText(title);
        titleView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));

        TextView currentView = findViewById(Ids.tv_current);
        currentView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        currentView.setText(current);

        diamondNumText = findViewById(Ids.tv_diamond_num);
        diamondNumText.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        setDiamondNum(diamondNum);

        ImageView diamondImageView = findViewById(Ids.iv_diamond);
        diamondImageView.setImageResource(LibGlobals.theme.diamondIcon);

        confirmButton = findViewById(Ids.v_confirm);

        // TextUtils.isEmpty treats null and "" alike, so either means no error. An error such as
        // "low" is shown as "(low)" in red, and the diamond icon inside the confirm button is
        // hidden. Otherwise the icon gets the theme image.
        if (!TextUtils.isEmpty(error)) {
            TextView notEnoughDiamondsView = findViewById(Ids.tv_not_enough_diamonds);
            notEnoughDiamondsView.setTextColor(0xffff0000);
            notEnoughDiamondsView.setText("(" + error + ")");
            notEnoughDiamondsView.setVisibility(View.VISIBLE);
            confirmButton.findViewById(Ids.iv_diamond_2).setVisibility(View.GONE);
        } else {
            ImageView diamondIcon = confirmButton.findViewById(Ids.iv_diamond_2);
            diamondIcon.setImageResource(LibGlobals.theme.diamondIcon);
        }

        confirmButton.setBackgroundResource(LibGlobals.theme.confirmBackground);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
            }
        });
        TextView confirmView = confirmButton.findViewById(Ids.tv_diamond_num2);
        confirmView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));

        cancelButton = findViewById(Ids.v_cancel);
        cancelButton.setBackgroundResource(LibGlobals.theme.cancelBackground);
        cancelText = findViewById(Ids.tv_cancel);
        cancelText.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
            }
        });
    }

    /**
     * Overrides the theme button text color set in the constructor.
     */
    public void setConfirmTextColor(int color) {
        TextView confirmView = confirmButton.findViewById(Ids.tv_diamond_num2);
        confirmView.setTextColor(color);
    }

    /**
     * Empty-string concatenation gives the long's decimal text, so 250 becomes "250".
     */
    public void setDiamondNum(long diamondNum) {
        diamondNumText.setText("" + diamondNum);
    }

    /**
     * Only the listener field changes, because the click hookup from the constructor already
     * forwards to it.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(text);
        negativeListener = listener;
    }


    /**
     * The text goes into the same view inside the confirm button that the constructor styled,
     * replacing whatever it showed.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        TextView confirmView = confirmButton.findViewById(Ids.tv_diamond_num2);
        confirmView.setText(text);
        positiveListener = listener;
    }
}
