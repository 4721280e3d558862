/*
 * A SettingItem whose fields can be set before or after createView. Each setter stores its value
 * and, once the view exists, also applies it to button. createView builds the row from whatever
 * the fields hold at that moment. The badge ImageView lies over the button in a FrameLayout, and
 * updateBadge refreshes it whenever the badge or its visibility changes.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.LibGlobals;
import util.DimenUtil;

/**
 * Row with a title on the left and a button on the right, or a button across the whole row.
 * The button can carry a dot badge in its top right corner.
 */
public class ButtonItem extends SettingItem {
    public String title;
    public boolean fullWidth;
    public String buttonText;
    /** 0 keeps the theme's button text colour. */
    public int buttonTextColor;
    /**
     * Read from the theme when the item is constructed.
     */
    public int buttonBackground = LibGlobals.theme.confirmBackground;
    public View.OnClickListener listener;
    public Drawable badge;
    public int badgeSize;
    public int badgeMarginTop;
    public int badgeMarginRight;
    public boolean badgeShown;

    public TextView button;
    public ImageView badgeView;

    public ButtonItem(String title) {
        this.title = title;
    }

    public ButtonItem setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public ButtonItem setButtonText(String text) {
        buttonText = text;
        // Before createView there is no button yet; the stored text is used when the button is
        // built.
        if (button != null) {
            button.setText(text);
        }
        return this;
    }

    public ButtonItem setButtonTextColor(int color) {
        buttonTextColor = color;
        if (button != null) {
            button.setTextColor(color);
        }
        return this;
    }

    public ButtonItem setButtonBackground(int drawableRes) {
        buttonBackground = drawableRes;
        if (button != null) {
            button.setBackgroundResource(drawableRes);
        }
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /** The badge is a size x size image, margins from the button's top and right edges. */
    public void setBadge(Drawable badge, int size, int marginTop, int marginRight) {
        this.badge = badge;
        badgeSize = size;
        badgeMarginTop = marginTop;
        badgeMarginRight = marginRight;
        updateBadge();
    }

    public void showBadge(boolean show) {
        badgeShown = show;
        updateBadge();
    }

    private void updateBadge() {
        // Before createView only the fields change; createView calls this again once badgeView
        // exists.
        if (badgeView == null) {
            return;
        }
        badgeView.setImageDrawable(badge);
        // Fresh layout params on every call, so a later size or margin replaces the old one.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END);
        lp.topMargin = badgeMarginTop;
        lp.rightMargin = badgeMarginRight;
        badgeView.setLayoutParams(lp);
        // Visible only after showBadge(true) and with a drawable set; GONE otherwise, so it takes
        // no space.
        badgeView.setVisibility(badgeShown && badge != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (!fullWidth) {
            // Zero width with weight 1 makes the title take the free space and pushes the button
            // to the right.
            row.addView(BaseDialog.newText(context, title), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        FrameLayout holder = new FrameLayout(context);
        button = BaseDialog.newButton(context, buttonText, buttonBackground);
        // A colour of 0 set before createView means unset, so the theme's colour from newButton
        // stays.
        if (buttonTextColor != 0) {
            button.setTextColor(buttonTextColor);
        }
        // Short labels still get a button at least 96dp wide.
        button.setMinWidth(DimenUtil.dp2px(96));
        button.setOnClickListener(listener);
        // The button fills the holder, which in full-width mode spans the whole row.
        holder.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added after the button, so the badge is drawn on top of it.
        badgeView = new ImageView(context);
        holder.addView(badgeView);
        updateBadge();
        // Full width: the holder takes all the space (weight 1); otherwise it wraps the button
        // beside the title.
        row.addView(holder, fullWidth
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
