/*
 * Tutorial overlay that dims the screen except for one board cell, shows a pulsing hand and a hint
 * there, and lets only that area be tapped. setTarget stores the cell's global visible rect in
 * targetRect, moves the target view over it and tags the view with the cell. dispatchDraw and
 * updateHandPosition both read that rect. Taps on the target view hide the hint and are forwarded
 * to the listener, while onTouchEvent consumes every other touch.
 */
package com.galnono.android.game.four.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnono.android.game.four.view.CellView;

import res.IdRes;

public class GuideView extends FrameLayout {

    public View.OnClickListener targetClickListener;

    public Rect targetRect;
    public View targetView;
    public ImageView handView;
    public TextView guideText;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the hand's top-left corner at the rect's centre, so rect (100,200)-(300,400) gives
     * (200,300). targetRect must already be set.
     */
    public final void updateHandPosition() {
        this.handView.setX(this.targetRect.left + (this.targetRect.width() / 2));
        this.handView.setY(this.targetRect.top + (this.targetRect.height() / 2));
    }

    // Dims everything except the target rectangle
    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0x80000000);
        if (this.targetRect != null) {
            Path p = new Path();
            p.addRect(0f, 0f, canvas.getWidth(),canvas.getHeight(), Path.Direction.CCW);

            Path ph = new Path();
            ph.addRect(new RectF(this.targetRect), Path.Direction.CCW);

            // XOR of the whole canvas with the target rect leaves the canvas with a hole, so the
            // target stays undimmed. Children are drawn afterwards and appear above the shade.
            p.op(ph, Path.Op.XOR);
            canvas.drawPath(p, paint);
        }
        super.dispatchDraw(canvas);
    }

    public static TextView getGuideText(GuideView guideView) {
        return guideView.guideText;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.targetView = findViewById(IdRes.v_target);
        handView = findViewById(IdRes.iv_hand);
        this.guideText = findViewById(IdRes.tv_guide);

        // Fades the hand in and out without end, one second each way.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        this.handView.setAnimation(animation);
        animation.start();

        this.targetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the hint with GONE lasts, because setTarget only moves it while it is
                // still visible.
                GuideView.getGuideText(GuideView.this).setVisibility(GONE);
                if (GuideView.this.targetClickListener != null) {
                    GuideView.this.targetClickListener.onClick(v);
                }
            }
        });
    }

    public void setTarget(CellView cell) {
        if (cell == null) {
            // A null cell only clears the tag; the previous rect, margins and hand position stay.
            this.targetView.setTag(null);
            return;
        }

        Rect targetRect = new Rect();
        cell.getGlobalVisibleRect(targetRect);
        this.targetRect = targetRect;

        LayoutParams params = (LayoutParams) this.targetView.getLayoutParams();
        params.leftMargin = targetRect.left;
        params.topMargin = targetRect.top;
        params.width = this.targetRect.width();
        params.height = this.targetRect.height();
        this.targetView.requestLayout();
        postInvalidate();

        updateHandPosition();
        // The tag lets the click listener read the chosen cell from the view it receives.
        this.targetView.setTag(cell);

        if (this.guideText.getVisibility() == VISIBLE) {
            LayoutParams guideParams = (LayoutParams) this.guideText.getLayoutParams();
            guideParams.leftMargin = targetRect.left;
            // The hint goes one and a half cell heights below the cell's top, so top 300 and
            // height 100 give 450.
            guideParams.topMargin = (int) (targetRect.top + (this.targetRect.height() * 1.5d));
            this.guideText.requestLayout();
        }
    }

    public void setTargetOnClickListener(OnClickListener clickListener) {
        this.targetClickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay itself, so it does not pass
        // to views beneath.
        return true;
    }
}
