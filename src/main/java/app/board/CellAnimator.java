/*
 * Builds the drop animation for a cell view. The view is placed at its target column and at the
 * top margin, then animated down its Y axis to the target cell over 700 ms through one bounce
 * curve shared by all animators.
 */
package app.board;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.galnono.android.game.four.view.CellView;

import app.model.BoardPosition;
import res.DimenRes;
import app.storage.BoardUtils;
import util.ResourceHelper;

public class CellAnimator {

    public static BounceInterpolator interpolator = new BounceInterpolator();

    public static ObjectAnimator createMoveAnimator(CellView[][] cells, CellView v, BoardPosition position, int offsetX, int offsetY) {
        int topMargin = ResourceHelper.getDimensionPixelSize(DimenRes.dp12);
        float[] location = BoardUtils.getCellLocation(cells, position);
        // X is set at once and not animated; only Y moves, from the dp12 margin to the cell's y
        // plus offsetY.
        v.setX(location[0] + offsetX);
        v.setY(topMargin);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.Y, topMargin, location[1] + offsetY)
                .setDuration(700);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static class BounceInterpolator implements Interpolator {
        public double amplitude = 1.0;
        public double frequency = 10;

        @Override
        public float getInterpolation(float time) {
            // Scaling by 1.1226 stretches input 1.0 so the second parabola ends at exactly 1:
            // (1.1226-0.53025)/0.59235 = 1, 1*0.2236+0.7408-0.8526 = 0.1118, 8*0.1118^2 = 0.1,
            // plus 0.9 gives 1.0.
            time = time * 1.1226F;
            if (time < 0.53025F) {
                return square((time) / 1.5F);
            } else {
                // The first parabola reaches about 1.0 at the switch point (8*(0.53025/1.5)^2).
                // This one dips to 0.9 where its inner term is zero and rises back to 1, which
                // gives one small bounce.
                return square((time - 0.53025F) / 0.59235F * 0.2236F + 0.7408F - 0.8526F) + 0.9F;
            }
        }

        public final float square(float v) {
            return v * v * 8;
        }
    }

}
