/*
 * Drives the theme picker from the toolbar's theme button and checks what choosing a cell does.
 * Free piece styles and backgrounds apply at once and keep the picker open; locked ones open an
 * unlock dialog that spends diamonds, a shortfall leads to the diamond shop instead, and the
 * custom entry starts an image pick. Results are checked in GameSettings and in the drawable
 * resource ids the activity's image views were built from. Costs are also checked on ThemeRes
 * directly, and ThemeSettingsDialog's paging with its own tabs.
 */
package com.galnono.android.game.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnono.android.game.four.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DiamondDialog;
import app.dialog.DiamondUnlockDialog;
import app.dialog.ThemeSettingsDialog;
import app.storage.GameSettings;
import res.ThemeRes;
import testutil.Fresh;

/**
 * Job 9: the theme picker, opened with the toolbar's theme button. Its cells, in order: the seven
 * piece styles (1 free, 2-7 at 10 diamonds), then the backgrounds 1, 14, 15, 12, 53, 2, 3, 4, 8,
 * 24-28 and the custom entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {
    /**
     * Indexes into the list cells() returns: after the seven piece styles at 0 to 6, background 1
     * is index 7, background 15 is index 9 (14 is 8), and the custom entry is the last, 21.
     */
    private static final int BG_1 = 7;
    private static final int BG_15 = 9;
    private static final int CUSTOM = 21;

    @Before
    public void setUp() {
        Fresh.app();
        returningUser();
    }

    /**
     * Collects the picker's FrameLayouts in view order and keeps only those with a click listener
     * as cells; the count of 22 (7 styles, 14 backgrounds and the custom entry) guards the fixed
     * indexes above.
     */
    private static List<FrameLayout> cells(Dialog picker) {
        List<FrameLayout> cells = new ArrayList<>();
        for (FrameLayout cell : views(root(picker), FrameLayout.class)) {
            if (cell.hasOnClickListeners()) {
                cells.add(cell);
            }
        }
        assertEquals(22, cells.size());
        return cells;
    }

    /**
     * A cell counts as locked when it holds any TextView.
     */
    private static boolean locked(FrameLayout cell) {
        return !views(cell, TextView.class).isEmpty();
    }

    /**
     * Reads back the resource id the image view's drawable was created from, through Robolectric's
     * shadow, so tests compare ids rather than pixels.
     */
    private static int res(GameActivity activity, int imageViewId) {
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    /** Closes the picker and opens it again: a new dialog. */
    private static Dialog reopen(GameActivity activity, Dialog picker) {
        picker.dismiss();
        // idle(2000) runs between the dismiss and the next click on the theme button.
        idle(2000);
        Dialog reopened = click(activity.findViewById(R.id.iv_theme));
        assertNotSame(picker, reopened);
        return reopened;
    }

    @Test
    public void freeStyleAppliesAtOnce() {
        // The style and its unlock are set before start(), so the activity opens already showing
        // piece style 2 and background 25.
        GameSettings.getInstance().setPieceStyle(2);
        GameSettings.getInstance().putBoolean("KEY_UNLOCKED_PIECE2", true);
        GameActivity activity = start();
        assertEquals(R.drawable.theme02_four_chess_01, res(activity, R.id.iv_player1));
        assertEquals(R.drawable.lib2_bg_25, res(activity, R.id.v_background));

        Dialog picker = click(activity.findViewById(R.id.iv_theme));
        // Cell 0 is the free first style; the click returning the same picker means no unlock
        // dialog opened. Choosing it sets the theme to null and the background to 24, so pieces,
        // board and background all change.
        assertSame(picker, click(cells(picker).get(0)));
        assertEquals(1, GameSettings.getInstance().getPieceStyle());
        assertNull(GameSettings.getInstance().getTheme());
        assertEquals(24, GameSettings.getInstance().getBackground());
        assertEquals(R.drawable.four_chess_01, res(activity, R.id.iv_player1));
        assertEquals(R.drawable.four_board_01, res(activity, R.id.iv_board_front));
        assertEquals(R.drawable.lib2_bg_24, res(activity, R.id.v_background));
        assertTrue(picker.isShowing());
    }

    @Test
    public void lockedStyleCostsDiamondsAndStaysUnlocked() {
        GameActivity activity = start();
        // 25 diamonds minus the style's cost of 10 leaves 15, and the toolbar count must show the
        // same.
        GameSettings.getInstance().setDiamondNum(25);
        Dialog picker = click(activity.findViewById(R.id.iv_theme));
        assertTrue(locked(cells(picker).get(1)));
        Dialog unlock = click(cells(picker).get(1));
        assertTrue(unlock instanceof DiamondUnlockDialog);
        // The unlock dialog must show the cost as "-10".
        find(root(unlock), "-10", 0);
        click(unlock.findViewById(R.id.v_confirm));
        assertFalse(unlock.isShowing());
        assertEquals(15, GameSettings.getInstance().getDiamondNum());
        assertEquals("15", text(activity.findViewById(R.id.tv_diamond_num)));
        // The theme is stored as the prefix "theme02_", which style 2's drawable names carry.
        assertEquals("theme02_", GameSettings.getInstance().getTheme());
        assertEquals(R.drawable.theme02_four_chess_01, res(activity, R.id.iv_player1));

        // After reopening, style 2 is unlocked and style 3 still locked; choosing style 2 again
        // costs nothing.
        picker = reopen(activity, picker);
        assertFalse(locked(cells(picker).get(1)));
        assertTrue(locked(cells(picker).get(2)));
        assertSame(picker, click(cells(picker).get(1)));
        assertEquals(15, GameSettings.getInstance().getDiamondNum());
    }

    @Test
    public void tooFewDiamondsOfferTheShop() {
        GameActivity activity = start();
        GameSettings.getInstance().setDiamondNum(3);
        Dialog picker = click(activity.findViewById(R.id.iv_theme));
        // A piece style (index 2) and background 1 take the same path when diamonds fall short:
        // the unlock dialog offers "Get diamonds", and its confirm opens DiamondDialog and closes
        // the unlock dialog.
        for (int cell : new int[]{2, BG_1}) {
            Dialog unlock = click(cells(picker).get(cell));
            find(root(unlock), "Get diamonds", 0);
            Dialog shop = click(unlock.findViewById(R.id.v_confirm));
            assertTrue(shop instanceof DiamondDialog && shop.isShowing());
            assertFalse(unlock.isShowing());
            shop.dismiss();
        }
        // Nothing was bought: diamonds, style and background are unchanged and style 3 still shows
        // locked.
        assertEquals(3, GameSettings.getInstance().getDiamondNum());
        assertEquals(1, GameSettings.getInstance().getPieceStyle());
        assertEquals(24, GameSettings.getInstance().getBackground());
        assertTrue(locked(cells(picker).get(2)));
    }

    @Test
    public void backgroundsApplyFreeOrUnlockForTheirCost() {
        GameActivity activity = start();
        GameSettings.getInstance().setDiamondNum(10);
        Dialog picker = click(activity.findViewById(R.id.iv_theme));
        // Switches to the Background tab; cells() still finds all 22 cells, so the same indexes
        // apply.
        click(find(root(picker), "Background", 0));
        // Background 15 is free and applies at once.
        assertSame(picker, click(cells(picker).get(BG_15)));
        assertEquals(15, GameSettings.getInstance().getBackground());
        assertEquals(R.drawable.lib2_bg_15, res(activity, R.id.v_background));

        // Background 1 costs 5, so 10 diamonds drop to 5.
        Dialog unlock = click(cells(picker).get(BG_1));
        find(root(unlock), "-5", 0);
        click(unlock.findViewById(R.id.v_confirm));
        assertEquals(5, GameSettings.getInstance().getDiamondNum());
        assertEquals(1, GameSettings.getInstance().getBackground());
        assertEquals(R.drawable.lib2_bg_01, res(activity, R.id.v_background));

        picker = reopen(activity, picker);
        assertFalse(locked(cells(picker).get(BG_1)));
    }

    @Test
    public void customEntryPicksAnImage() {
        GameActivity activity = start();
        Dialog picker = click(activity.findViewById(R.id.iv_theme));
        click(cells(picker).get(CUSTOM));
        // The pick is started for a result with request code 801, and starting it leaves the
        // stored background at 24.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(801, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(24, GameSettings.getInstance().getBackground());
    }

    @Test
    public void unlockingFreesOnlyTheBoughtItem() {
        // No activity is needed here: style 2 costs 10 until its unlock key is set and 0 after,
        // while style 3 keeps its price; backgrounds cost 5 and follow the same rule with their
        // own keys.
        assertEquals(10, ThemeRes.getThemeCost(2));
        GameSettings.getInstance().putBoolean("KEY_UNLOCKED_PIECE2", true);
        assertEquals(0, ThemeRes.getThemeCost(2));
        assertEquals(10, ThemeRes.getThemeCost(3));
        assertEquals(5, ThemeRes.getBackgroundCost(2));
        GameSettings.getInstance().putBoolean("KEY_UNLOCKED_BG2", true);
        assertEquals(0, ThemeRes.getBackgroundCost(2));
        assertEquals(5, ThemeRes.getBackgroundCost(3));
    }

    @Test
    public void sevenTabsPageFromTheSecondTabToTheLast() {
        GameActivity activity = start();
        // Seven tabs, each with a blank page and an empty onSelected, so only the dialog's tab and
        // paging logic is under test.
        List<ThemeSettingsDialog.TabItem> tabs = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ThemeSettingsDialog.TabItem tab = new ThemeSettingsDialog.TabItem() {
                @Override
                public View createView(Context context, ViewGroup parent) {
                    return new View(context);
                }

                @Override
                public void onSelected() {
                }
            };
            tab.setTitle("Tab " + i);
            tabs.add(tab);
        }
        ThemeSettingsDialog dialog = new ThemeSettingsDialog(activity, tabs);
        dialog.show();
        idle(1000);
        // The tabs are tapped going from the second straight to the last.
        click(find(root(dialog), "Tab 1", 0));
        click(find(root(dialog), "Tab 6", 0));
        assertEquals(6, dialog.pager.getCurrentItem());
        assertEquals("pages 1 to 6 built, page 0 let go", 6, dialog.pager.getChildCount());
    }
}
