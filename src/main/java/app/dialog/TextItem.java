/*
 * Shows a fixed string. It keeps the built TextView so later colour changes and getTextView can
 * reach it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A line of text.
 */
public class TextItem extends SettingItem {
    public String text;
    /** 0 keeps the theme's text colour. */
    public int textColor;
    public TextView textView;

    public TextItem(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /** The row's view; null until the dialog has built it. */
    public TextView getTextView() {
        return textView;
    }

    @Override
    public View createView(Context context) {
        // The view is stored so that setTextColor, when called after the build, changes the
        // visible text.
        textView = BaseDialog.newText(context, text);
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        return textView;
    }
}
