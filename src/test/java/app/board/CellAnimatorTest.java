/*
 * Tests the drop animation and its bounce curve. createMoveAnimator is given the cell grid, the
 * moving piece, the target position and x and y offsets. It places the piece above the target
 * cell, and its end value puts the piece at the cell's screen y plus the y offset. The bounce
 * curve is sampled at 1000 steps to check its shape.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.widget.FrameLayout;

import com.galnono.android.game.four.R;
import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.model.BoardPosition;
import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class CellAnimatorTest {

    @Before
    public void setUp() {
        // Resets the application state before each test.
        Fresh.app();
    }

    @Test
    public void dropAnimatorStartsAtTheTopAndEndsOnTheCell() {
        // A real activity window gives the views screen positions, which the animator reads
        // through getLocationOnScreen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        CellView cell = new CellView(activity, 1, 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        // Margins of 70 and 300 move the target cell away from the origin, so the offsets can be
        // told apart from a zero position.
        lp.leftMargin = 70;
        lp.topMargin = 300;
        root.addView(cell, lp);
        CellView piece = new CellView(activity, 0, 0);
        root.addView(piece, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Lays out the views before their positions are read.
        ShadowLooper.idleMainLooper();

        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        ObjectAnimator animator = CellAnimator.createMoveAnimator(
                new CellView[][]{{cell}}, piece, new BoardPosition(0, 0), 5, 7);
        int top = activity.getResources().getDimensionPixelSize(R.dimen.dp12);

        // The cell's screen y is at least its 300 top margin, so the start position at dp12 is
        // clearly above it.
        assertTrue(at[1] >= 300);
        // The piece takes the cell's screen x plus the x offset 5 and starts at y dp12, and the
        // drop lasts 700 ms using the shared interpolator.
        assertEquals(at[0] + 5, piece.getX(), 0.01f);
        assertEquals(top, piece.getY(), 0.01f);
        assertEquals(700, animator.getDuration());
        assertSame(CellAnimator.interpolator, animator.getInterpolator());
        animator.start();
        // end() jumps to the final value, which is the cell's screen y plus the y offset 7.
        animator.end();
        assertEquals(at[1] + 7, piece.getY(), 0.01f);
    }

    @Test
    public void bounceCurveRisesThenSettlesAtOne() {
        CellAnimator.BounceInterpolator curve = new CellAnimator.BounceInterpolator();
        assertEquals(0f, curve.getInterpolation(0f), 1e-6f);
        float last = 0f;
        float lowAfterFirstHit = 2f;
        boolean hit = false;
        // Checks that the curve never passes 1.001 and never moves 0.02 or more between steps. It
        // must rise steadily until it first passes 0.999, and its lowest value after that is
        // collected for the bounce check.
        for (int i = 1; i <= 1000; i++) {
            float v = curve.getInterpolation(i / 1000f);
            assertTrue("never above 1 at " + i, v <= 1.001f);
            assertTrue("no jump at " + i, Math.abs(v - last) < 0.02f);
            if (!hit) {
                assertTrue("first arc rises", v >= last);
                hit = v > 0.999f;
            } else {
                lowAfterFirstHit = Math.min(lowAfterFirstHit, v);
            }
            last = v;
        }
        assertTrue(hit);
        // After the first hit the curve dips to 0.9 (within 0.002) before settling at 1.
        assertEquals("bounces down to 0.9", 0.9f, lowAfterFirstHit, 0.002f);
        assertEquals(1f, curve.getInterpolation(1f), 0.001f);
    }
}
