/*
 * Draws one straight line per board path over the grid, driven by a progress value. setPaths sorts
 * each path's positions by x and then by y, so the first and last entries are its end cells.
 * setAnimProgress stores the progress and schedules a redraw. dispatchDraw then extends each line
 * from the first cell towards the last as progress goes from 0 to 1, and after that it changes the
 * line's opacity.
 */
package com.galnono.android.game.four.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.model.BoardPosition;
import app.storage.BoardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import res.ColorRes;

import util.ResourceHelper;

public class AnimLayout extends View {
    public List<ArrayList<BoardPosition>> paths;
    public Paint paint;
    public float animProgress;

    public AnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.paths != null && this.paths.size() != 0 && this.animProgress > 0.0f) {
            // Cell size comes from splitting the canvas by the board's column and row counts;
            // positions are scaled by it.
            float xStep = ((float) canvas.getWidth()) / BoardUtils.MAX_COLS;
            float yStep = ((float) canvas.getHeight()) / BoardUtils.MAX_ROWS;
            for (ArrayList<BoardPosition> path : this.paths) {
                if (path != null) {
                    // The paint is built once, so its stroke width of a fifth of a cell width is
                    // fixed by the canvas size at the first draw.
                    if (this.paint == null) {
                        this.paint = new Paint();
                        this.paint.setColor(ResourceHelper.getColor(ColorRes.white));
                        this.paint.setStrokeWidth(xStep / 5f);
                        this.paint.setAntiAlias(true);
                        this.paint.setStrokeCap(Paint.Cap.ROUND);
                    }
                    float lineProgress = this.animProgress < 1.0f ? this.animProgress : 1.0f;
                    // Once the line is fully drawn, fade it out and back in
                    float alpha = 1.0f;
                    if (this.animProgress >= 1.0f) {
                        // For example, progress 1.25 gives alpha 0.5 and paint alpha 102, and
                        // progress 1.75 gives 0.5 again.
                        alpha = this.animProgress < 1.5f ? 1.0f - ((this.animProgress - 1.0f) * 2.0f) : (this.animProgress - 1.5f) * 2.0f;
                    }
                    this.paint.setAlpha((int) (204.0f * alpha));
                    BoardPosition from = path.get(0);
                    BoardPosition to = path.get(path.size() - 1);
                    int dx = (int) ((to.x - from.x) * xStep);
                    int dy = (int) ((to.y - from.y) * yStep);
                    // Lines start at the centre of the first cell: x 2 starts at 2.5 cell widths,
                    // truncated to whole pixels.
                    float startX = (int) ((from.x + 0.5f) * xStep);
                    float startY = (int) ((from.y + 0.5f) * yStep);

                    canvas.drawLine(startX, startY, startX + dx * lineProgress, startY + dy * lineProgress, this.paint);
                }
            }
        }
    }

    public void setPaths(List<ArrayList<BoardPosition>> paths) {
        // Null or empty input keeps the previous paths. Other lists are sorted in place, so the
        // caller's lists change too.
        if (paths != null && paths.size() != 0) {
            this.paths = paths;
            for (ArrayList<BoardPosition> list : paths) {
                Collections.sort(list, new Comparator<BoardPosition>() {
                    @Override
                    public int compare(BoardPosition b1, BoardPosition b2) {
                        if (b1.x == b2.x) {
                            return b1.y - b2.y;
                        }
                        return b1.x - b2.x;
                    }
                });
            }
        }
    }

    public void setAnimProgress(float p) {
        this.animProgress = p;
        postInvalidate();
    }

}
