/*
 * Square board-cell image that shows a piece once its state reaches 255 and reports taps. A press
 * flips toggled and marks the cell pressed. The matching release passes the cell to the
 * OnToggledListener if one is set, and otherwise performs a normal click.
 */
package com.galnono.android.game.four.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.model.BoardPosition;

import app.storage.BoardUtils;

import res.DimenRes;

public class CellView extends ImageView {
    public int column;
    public OnToggledListener toggleListener;
    public int padding;
    public boolean pressed = false;
    public int row;
    public boolean toggled;
    /**
     * A default below 255 means a new cell shows no piece.
     */
    public int state = 254;

    public CellView(Context context, int row, int col) {
        this(context);
        setSelected(false);
        this.row = row;
        this.column = col;
        setPadding(this.padding, this.padding, this.padding, this.padding);
        clearToggled();
    }

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.row = 0;
        this.column = 0;
        // The dimension in pixels is divided by density, so 24 px at density 3 gives 8.
        this.padding = (int) (getResources().getDimension(DimenRes.four_cell_padding) / getResources().getDisplayMetrics().density);
        clearToggled();
    }

    public void setState(int state) {
        this.state = state;
        if (state >= 255) {
            setImageAlpha(255);
            // Alpha is reset to full before BoardUtils picks the image for the state.
            BoardUtils.setChessImage(this.state, this);
        } else {
            setImageDrawable(null);
        }
    }

    public int getState() {
        return this.state;
    }


    // Keeps the cell square, sized by the available width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the size of the width spec, so the height spec has no effect.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
    }

    public BoardPosition getPosition() {
        return new BoardPosition(this.row, this.column);
    }

    public final void clearToggled() {
        this.toggled = false;
    }

    public void applyPadding() {
        setPadding(this.padding, this.padding, this.padding, this.padding);
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release only counts after this view saw the press, and a set listener takes
                // precedence over performClick.
                if (this.pressed) {
                    this.pressed = false;
                    if (this.toggleListener != null) {
                        this.toggleListener.onToggled(this, event);
                        return true;
                    }
                    performClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // toggled flips on each press, before it is known whether a release follows.
                this.toggled ^= true;
                invalidate();
                this.pressed = true;
                // Returning true for down and move keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                break;
        }
        // Other actions, and releases without a prior press, are reported as unhandled.
        return false;
    }

    public void setOnToggledListener(OnToggledListener listener) {
        this.toggleListener = listener;
    }

    public interface OnToggledListener {
        void onToggled(CellView cellView, MotionEvent motionEvent);
    }
}
