/*
 * Shows a themed guide dialog that lists steps, each an animated image with an optional caption,
 * above a single OK button. The constructor builds the step views into a vertical container in
 * list order. setPositiveButton later shows the OK button and sets its click action directly on
 * the view.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnono.android.game.library.ui.fooclasses.BaseTextView;

import lib.Colors;
import lib.Dimens;
import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;

import util.ResourceHelper;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GuideDialog extends BaseDialog {
    public TextView okButton;

    public GuideDialog(Context context, String title, List<GuideStep> steps) {
        super(context);
        setContentView(Layouts.lib_dialog_guide3);

        // An empty or null title hides the title view instead of leaving an empty line.
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(Ids.tv_title)).setText(title);
        else
            findViewById(Ids.tv_title).setVisibility(View.GONE);

        okButton = findViewById(Ids.tv_ok);
        okButton.setBackgroundResource(LibGlobals.theme.confirmBackground);
        okButton.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));
        if (LibGlobals.theme.buttonHeight > 0) {
            okButton.getLayoutParams().height = LibGlobals.theme.buttonHeight;
        }
        findViewById(Ids.v_root).setBackgroundResource(LibGlobals.theme.dialogBackground);

        LinearLayout container = findViewById(Ids.v_container);
        // Each step adds a GifImageView 30dp below the previous view. If the step has text, a
        // centered 16dp caption follows 20dp below the image.
        for (int i = 0; i < steps.size(); i++) {
            GuideStep step = steps.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ResourceHelper.getDimensionPixelSize(Dimens.dp30);
            GifImageView gif = new GifImageView(context);
            gif.setImageResource(step.imageRes);
            container.addView(gif, lp);

            if (!TextUtils.isEmpty(step.text)) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = ResourceHelper.getDimensionPixelSize(Dimens.dp20);
                TextView textView = new BaseTextView(context);
                // The dimension is already in pixels, so the unit is COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(Dimens.dp16));

                textView.setTextColor(step.textColor);
                textView.setIncludeFontPadding(false);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setText(step.text);
                container.addView(textView, lp);
            }
        }
    }

    public static class GuideStep {
        public int imageRes;
        public String text;
        /**
         * Defaults from a fixed color resource. Change the field before the step list reaches the
         * constructor, since the color is read only there.
         */
        public int textColor = ResourceHelper.getColor(Colors.setting_item_text);

        public GuideStep(String text, int imageRes) {
            this.text = text;
            this.imageRes = imageRes;
        }
    }

    /**
     * Replaces any earlier listener on the button, because it is set on the view itself.
     */
    public void setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(positiveButtonText);
        okButton.setOnClickListener(listener);
    }
}
