/*
 * Adds nothing to TextView. Both constructors pass straight through, and the two-argument one lets
 * the view be inflated from XML.
 */
package com.galnono.android.game.library.ui.fooclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The library's plain text view. */
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
