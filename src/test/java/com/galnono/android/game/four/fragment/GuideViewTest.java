/*
 * Checks GuideView, the overlay that points the player at one board cell. Given a target, it
 * places its hole view over the cell's on-screen rectangle, puts the hand at the cell's center and
 * the text below it, forwards taps on the hole and consumes every other touch. inflate builds the
 * overlay by hand, adding the three children under the ids the overlay reads and then calling
 * onFinishInflate, so no layout file is needed.
 */
package com.galnono.android.game.four.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnono.android.game.four.R;
import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class GuideViewTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /** Builds the overlay the way the inflater would: children with their ids, then onFinishInflate. */
    static GuideView inflate(Activity activity) {
        // An empty attribute set from Robolectric satisfies the two-argument constructor.
        GuideView guide = new GuideView(activity, Robolectric.buildAttributeSet().build());
        View target = new View(activity);
        target.setId(R.id.v_target);
        guide.addView(target, new FrameLayout.LayoutParams(10, 10));
        ImageView hand = new ImageView(activity);
        hand.setId(R.id.iv_hand);
        guide.addView(hand, new FrameLayout.LayoutParams(20, 20));
        TextView text = new TextView(activity);
        text.setId(R.id.tv_guide);
        guide.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // onFinishInflate is called last, once all three children are in place.
        guide.onFinishInflate();
        return guide;
    }

    @Test
    public void targetCellOpensTheHoleAndForwardsItsTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        CellView cell = new CellView(activity, 5, 3);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        // The cell sits at 300, 500 inside root and is 100 px square.
        lp.leftMargin = 300;
        lp.topMargin = 500;
        root.addView(cell, lp);
        GuideView guide = inflate(activity);
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // Idling the main looper lets layout run, so the cell has a real on-screen rectangle
        // before it is read.
        ShadowLooper.idleMainLooper();

        Rect cellRect = new Rect();
        cell.getGlobalVisibleRect(cellRect);
        // setTarget must come after layout, since the hole follows the cell's global rectangle.
        guide.setTarget(cell);

        assertEquals(cellRect, guide.targetRect);
        // The global top is the 500 px margin plus whatever lies above root in the window, so it
        // is at least 500.
        assertTrue(cellRect.top >= 500);
        FrameLayout.LayoutParams hole = (FrameLayout.LayoutParams) guide.targetView.getLayoutParams();
        assertEquals(cellRect.left, hole.leftMargin);
        assertEquals(cellRect.top, hole.topMargin);
        assertEquals(100, hole.width);
        assertEquals("cells are square", 100, hole.height);
        assertSame(cell, guide.targetView.getTag());
        // The hand sits at the cell's center: left + 50 and top + 50 for a 100 px cell.
        assertEquals(cellRect.left + 50, guide.handView.getX(), 0.01f);
        assertEquals(cellRect.top + 50, guide.handView.getY(), 0.01f);
        FrameLayout.LayoutParams textLp = (FrameLayout.LayoutParams) guide.guideText.getLayoutParams();
        // top + 150 is 50 px below the cell's bottom edge at top + 100.
        assertEquals("text below the cell", cellRect.top + 150, textLp.topMargin);

        List<View> taps = new ArrayList<>();
        // The listener receives the hole view, not the cell, and a tap also hides the guide text.
        guide.setTargetOnClickListener(taps::add);
        guide.targetView.performClick();
        assertEquals(1, taps.size());
        assertSame(guide.targetView, taps.get(0));
        assertEquals(View.GONE, guide.guideText.getVisibility());
        // onTouchEvent returns true even for a null event, so touches outside the hole are
        // consumed without being read.
        assertTrue("other touches are swallowed", guide.onTouchEvent(null));
    }
}
