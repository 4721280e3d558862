/*
 * Launches the game activity on a fresh app and checks the first screen a new player sees: the
 * board's cells, the diamond count, the settings button and the guide dialog that opens on first
 * launch. It also prints the visible view tree through print, so running the test alone shows the
 * layout as indented text.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.Screen.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;
import com.galnono.android.game.four.view.CellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Fresh;

/**
 * The program's start: the launcher builds App and GameActivity. Run alone, it prints the first
 * screen (mvn -B test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // returningUser() is not called here, unlike the other screen tests, so the activity
        // starts as a first launch.
        Fresh.app();
    }

    @Test
    public void firstLaunchShowsBoardToolbarsAndGuide() {
        GameActivity activity = start();

        View root = activity.findViewById(R.id.v_root);
        int cells = views(root, CellView.class).size();
        System.out.println("GameActivity started; first screen:");
        print(root, "  ");
        // 43 is the 6 x 7 = 42 board cells plus the one extra CellView the animation uses.
        assertEquals("6 x 7 board plus the animation cell", 43, cells);
        assertEquals("10", text(activity.findViewById(R.id.tv_diamond_num)));
        assertNotNull(activity.findViewById(R.id.iv_setting));
        // The most recently shown dialog is taken as the guide.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull("guide dialog on first launch", guide);
        assertTrue(guide.isShowing());
        System.out.println("Dialog showing: " + guide.getClass().getSimpleName());
    }

    /**
     * Walks the tree depth first, one line per visible view with its class, resource entry name,
     * quoted text and laid-out size, indenting two more spaces per level.
     */
    static void print(View v, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views whose id is not positive have none set and print an empty name, since
        // getResourceEntryName needs a real resource id.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Cell views are left out so the 43 cells don't flood the output; they are dropped after
        // the id and text lookups.
        if (v instanceof CellView) {
            return;
        }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text
                + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
