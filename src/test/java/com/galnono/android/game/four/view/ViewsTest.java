/*
 * Checks two board views without an activity: AnimLayout, which draws the lines through winning
 * pieces, and CellView's press-and-release toggle. LineCanvas stands in for a real canvas and
 * records each drawLine call as text, so the drawn geometry and alpha can be compared as strings.
 */
package com.galnono.android.game.four.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.BoardPosition;
import testutil.Fresh;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /** A 700 x 600 canvas (cells of 100 px) that records the lines drawn on it. */
    static class LineCanvas extends Canvas {
        final List<String> lines = new ArrayList<>();

        @Override
        public int getWidth() {
            return 700;
        }

        @Override
        public int getHeight() {
            return 600;
        }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            // Alpha is recorded too, so the line's fade can be checked with its position.
            lines.add(x0 + "," + y0 + " -> " + x1 + "," + y1 + " alpha " + paint.getAlpha());
        }
    }

    @Test
    public void animLayoutDrawsEachLineBetweenItsSortedEnds() {
        AnimLayout layout = new AnimLayout(RuntimeEnvironment.getApplication(), null);
        // The four positions are given out of order; the line drawn must still run between the two
        // ends, (0,5) and (3,2).
        ArrayList<BoardPosition> diagonal = new ArrayList<>(Arrays.asList(new BoardPosition(2, 3),
                new BoardPosition(0, 5), new BoardPosition(3, 2), new BoardPosition(1, 4)));
        layout.setPaths(Collections.singletonList(diagonal));

        LineCanvas canvas = new LineCanvas();
        layout.dispatchDraw(canvas);
        // Before setAnimProgress is called, nothing is drawn.
        assertEquals("nothing before the animation starts", 0, canvas.lines.size());

        layout.setAnimProgress(0.5f);
        layout.dispatchDraw(canvas);
        // Each position maps to its cell's center: the first value times 100 plus 50 is x and the
        // second is y, so (0,5) is 50,550 and (3,2) is 350,250; half way gives 200,400, and the
        // alpha at this progress is 204.
        assertEquals("half way from (0,5) towards (3,2)",
                Collections.singletonList("50.0,550.0 -> 200.0,400.0 alpha 204"), canvas.lines);
    }

    @Test
    public void cellPressAndReleaseToggleAndReachTheListener() {
        CellView cell = new CellView(RuntimeEnvironment.getApplication(), 2, 3);
        List<MotionEvent> heard = new ArrayList<>();
        cell.setOnToggledListener((view, event) -> {
            assertSame(cell, view);
            heard.add(event);
        });

        // An up with no down before it returns false and never reaches the listener.
        assertFalse("a release without a press is ignored", cell.dispatchTouchEvent(touch(MotionEvent.ACTION_UP)));
        assertEquals(0, heard.size());

        // The down flips toggled at once, and the listener hears the up that follows.
        assertTrue(cell.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        assertTrue(cell.toggled);
        assertTrue(cell.dispatchTouchEvent(touch(MotionEvent.ACTION_UP)));
        assertEquals(1, heard.size());
        assertEquals(MotionEvent.ACTION_UP, heard.get(0).getAction());

        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        cell.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // A second press and release flips toggled back to false and reaches the listener again.
        assertFalse("a second press toggles back", cell.toggled);
        assertEquals(2, heard.size());
    }

    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at 10, 10, with no meta state.
        return MotionEvent.obtain(now, now, action, 10f, 10f, 0);
    }
}
