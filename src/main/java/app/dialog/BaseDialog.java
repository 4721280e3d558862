/*
 * Subclasses build a card with newCard, fill it with newText and newButton views and pass it to
 * setContentView in their own constructor, since BaseDialog sets no content itself. The factories
 * read colours, backgrounds and the button height from LibGlobals.theme at call time. A theme
 * change therefore affects only views built afterwards.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.LibGlobals;
import util.DimenUtil;
import util.ResourceHelper;

/**
 * Base of the game's dialogs: no title and a transparent window, so the background of the
 * content set by the subclass (in its constructor) is what shows. The static helpers build the
 * themed views of the dialogs that are laid out in code.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor ahead of a subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window only the card's own background, e.g. the theme's
        // dialogBackground from newCard, is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the dialog at once with a window height of height px (-1 = MATCH_PARENT); the width
     * stays as the theme sets it.
     */
    public void show(int height) {
        // The layout is set after super.show() and keeps the width already in the window
        // attributes, so only the height is replaced.
        super.show();
        Window window = getWindow();
        window.setLayout(window.getAttributes().width, height);
    }

    /** Turns dimming of the screen behind the dialog on or off. */
    public void setDlgBkDim(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Vertical layout on the theme's dialog background with 16dp padding, at least 85% as wide
     * as the shorter screen side.
     */
    public static LinearLayout newCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Basing the width on the shorter side keeps the card the same width in portrait and
        // landscape. A 1080x2340 px screen gives 1080 * 85 / 100 = 918 px; integer division rounds
        // down.
        card.setMinimumWidth(Math.min(dm.widthPixels, dm.heightPixels) * 85 / 100);
        card.setBackgroundResource(LibGlobals.theme.dialogBackground);
        int pad = DimenUtil.dp2px(16);
        card.setPadding(pad, pad, pad, pad);
        return card;
    }

    /** 16sp text in the theme's text colour. */
    public static TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(ResourceHelper.getColor(LibGlobals.theme.textColor));
        return tv;
    }

    /**
     * A button: centred text in the theme's button text colour on backgroundRes, at least the
     * theme's button height (44dp when the theme gives none).
     */
    public static TextView newButton(Context context, String text, int backgroundRes) {
        TextView button = newText(context, text);
        // Replaces the text colour that newText set.
        button.setTextColor(ResourceHelper.getColor(LibGlobals.theme.buttonTextColor));
        button.setBackgroundResource(backgroundRes);
        button.setGravity(Gravity.CENTER);
        // Only horizontal padding is added; the height comes from setMinHeight below, with the
        // text centred in it.
        button.setSingleLine(true);
        int pad = DimenUtil.dp2px(12);
        button.setPadding(pad, 0, pad, 0);
        // A theme buttonHeight of 0 or less falls back to 44dp.
        button.setMinHeight(LibGlobals.theme.buttonHeight > 0 ? LibGlobals.theme.buttonHeight : DimenUtil.dp2px(44));
        return button;
    }
}
