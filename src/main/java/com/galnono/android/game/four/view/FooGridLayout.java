/*
 * GridLayout subclass that adds nothing beyond the constructor used when inflating from layout
 * XML.
 */
package com.galnono.android.game.four.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class FooGridLayout extends GridLayout {
    public FooGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
