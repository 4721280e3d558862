/*
 * Draws the normal image first, then the dot drawable on top when it is both enabled and set. Both
 * setters trigger a redraw, and the dot's position is recomputed from the current width on every
 * draw.
 */
package com.galnono.android.game.library.ui.fooclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can draw a dot (e.g. a "new" mark) at its top-right corner. */
public class BadgeImageView extends ImageView {
    private boolean showDot;
    private Drawable dot;
    private int dotSize;
    private int dotMarginTop;
    private int dotMarginRight;

    public BadgeImageView(Context context) {
        super(context);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    /** The dot is size x size px, marginTop below the top edge and marginRight left of the right edge. */
    public void setDotImage(Drawable dot, int size, int marginTop, int marginRight) {
        this.dot = dot;
        dotSize = size;
        dotMarginTop = marginTop;
        dotMarginRight = marginRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the dot appears over it.
        super.onDraw(canvas);
        if (showDot && dot != null) {
            int right = getWidth() - dotMarginRight;
            // For example, width 100, size 20, marginTop 4 and marginRight 6 give right = 94 and
            // bounds (74, 4, 94, 24).
            dot.setBounds(right - dotSize, dotMarginTop, right, dotMarginTop + dotSize);
            dot.draw(canvas);
        }
    }
}
