/*
 * Shows a themed heart count, a countdown, and free and paid refill buttons whose enabled state
 * follows the count. The constructor styles the views, stores threshold and freeEnabled, then
 * calls updateHeart. Callers can call updateHeart again to refresh the number, the time and both
 * buttons. A third button is styled but hidden, and setFreeListener and setPaidListener set
 * listeners directly on the button views.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;

import util.ResourceHelper;
import util.TimeFormatter;

public class HeartDialog extends BaseDialog {
    public View paidButton;
    public View freeButton;
    public TextView heartNumText;
    public TextView timeText;
    public Rect rect = new Rect();
    /**
     * Both refill buttons are disabled when the heart count is at or above this value.
     */
    public long threshold;
    public View timeContainer;
    /**
     * When false, the free button stays disabled even below the threshold.
     */
    public boolean freeEnabled = false;

    public HeartDialog(Context context, long heartNum, long remainTime, long threshold, boolean freeEnabled) {
        super(context);
        this.threshold = threshold;
        this.freeEnabled = freeEnabled;
        setContentView(Layouts.lib_dialog_heart);
        findViewById(Ids.v_root).setBackgroundResource(LibGlobals.theme.dialogBackground);

        TextView titleView = findViewById(Ids.tv_title);
        titleView.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));

        heartNumText = findViewById(Ids.tv_heart_num);
        heartNumText.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));

        freeButton = findViewById(Ids.v_confirm_1);
        freeButton.setBackgroundResource(LibGlobals.theme.secondaryBackground);
        TextView tipView1 = findViewById(Ids.tv_heart_1_x);
        tipView1.setText("X1");

        if (LibGlobals.theme.buttonHeight > 0) {
            freeButton.getLayoutParams().height = LibGlobals.theme.buttonHeight;
        }

        paidButton = findViewById(Ids.v_confirm_2);
        paidButton.setBackgroundResource(LibGlobals.theme.confirmBackground);
        TextView tipView2 = findViewById(Ids.tv_heart_2_x);
        tipView2.setText("X1");
        TextView textView2 = findViewById(Ids.tv_text_2);
        textView2.setText("-2");
        if (LibGlobals.theme.buttonHeight > 0) {
            paidButton.getLayoutParams().height = LibGlobals.theme.buttonHeight;
        }

        // The button is hidden but still given a background, labels and height, so making it
        // visible later needs no further setup.
        findViewById(Ids.v_confirm_3).setVisibility(View.GONE);
        findViewById(Ids.v_confirm_3).setBackgroundResource(LibGlobals.theme.cancelBackground);
        TextView tipView3 = findViewById(Ids.tv_heart_3_x);
        tipView3.setText("X5");
        TextView textView3 = findViewById(Ids.tv_text_3);
        textView3.setText("0.99");

        if (LibGlobals.theme.buttonHeight > 0) {
            findViewById(Ids.v_confirm_3).getLayoutParams().height = LibGlobals.theme.buttonHeight;
        }

        timeContainer = findViewById(Ids.v_heart_time_container);
        timeText = timeContainer.findViewById(Ids.tv_heart_time);

        // Must run after timeText and the buttons are found, because it writes to them.
        updateHeart(heartNum, remainTime);
    }

    /**
     * A null listener hides the paid button instead of clearing its action. updateHeart still
     * changes the hidden button's enabled state and alpha.
     */
    public void setPaidListener(View.OnClickListener listener) {
        if (listener == null) {
            paidButton.setVisibility(View.GONE);
            return;
        }
        paidButton.setOnClickListener(listener);
    }

    public void setHeartNumColor(int color) {
        heartNumText.setTextColor(color);
    }

    public void setTimeBackground(Drawable drawable) {
        timeContainer.setBackground(drawable);
    }

    public void setTimeColor(int color) {
        timeText.setTextColor(color);
    }

    public void setFreeListener(View.OnClickListener listener) {
        freeButton.setOnClickListener(listener);
    }


    public void updateHeart(long heartNum, long remainTime) {
        heartNumText.setText("" + heartNum);
        // remainTime is divided by 1000 with integer division before formatting, so 90500 becomes
        // 90.
        timeText.setText(TimeFormatter.format(remainTime / 1000));

        // With threshold 5, a heartNum of 5 disables both buttons at half opacity. A heartNum of 3
        // enables the paid button, and the free one only if freeEnabled.
        if (heartNum >= threshold) {
            freeButton.setEnabled(false);
            freeButton.setAlpha(0.5f);
            paidButton.setEnabled(false);
            paidButton.setAlpha(0.5f);
        } else {
            if (freeEnabled) {
                freeButton.setEnabled(true);
                freeButton.setAlpha(1f);
            } else {
                freeButton.setEnabled(false);
                freeButton.setAlpha(0.5f);
            }
            paidButton.setEnabled(true);
            paidButton.setAlpha(1f);
        }
    }
}
