/*
 * Builds a scrolling grid of item cells for one ThemeSettingsDialog tab and redraws it whenever
 * its data may have changed. createView makes the ScrollView and the vertical grid, then draws
 * once. onSelected and every cell click clear the grid and rebuild it from items, scaleTypes and
 * listener. The page keeps no selection of its own: it asks the listener whether each position is
 * selected and tells it which position was clicked. build reads grid, so createView must run
 * before any redraw.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnono.android.game.four.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ThemeSettingsDialog;
import util.DimenUtil;

/**
 * ThemeSettingsDialog page showing a grid of 72dp cells, four to a row: the item's icon, a play
 * icon on playable items, the lock icon and price on items that still cost something, and a frame
 * on the selected item. onSelected (and each click) redraws the grid from the current items.
 */
public class ThemePage extends ThemeSettingsDialog.TabItem {

    /** cost (inherited) is the unlock price in diamonds; 0 or less means free. */
    public static class PageItem extends ThemeSettingsDialog.ThemeColors {
        public int id;
        public int iconRes;
        public int lockRes;
        public boolean playable;
        public int playIconRes;
    }

    /**
     * Cells per row; build pads the last row up to a multiple of this.
     */
    public static final int COLUMNS = 4;

    public List<PageItem> items = new ArrayList<>();
    /** Index-aligned with items; CENTER_CROP when unset or missing. */
    public List<ImageView.ScaleType> scaleTypes;
    public PageListener listener;
    public LinearLayout grid;

    /**
     * Keeps the given list itself, so later changes to it appear at the next build; nothing is
     * redrawn here.
     */
    public void setItems(List<PageItem> items) {
        this.items = items;
    }

    public void setScaleTypes(List<ImageView.ScaleType> scaleTypes) {
        this.scaleTypes = scaleTypes;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        ScrollView scroll = new ScrollView(context);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(grid);
        build();
        return scroll;
    }

    @Override
    public void onSelected() {
        // Skips the redraw before createView has made grid, because build takes its context from
        // grid.
        if (grid != null) {
            build();
        }
    }

    private void build() {
        Context context = grid.getContext();
        grid.removeAllViews();
        int margin = DimenUtil.dp2px(8);
        LinearLayout row = null;
        // The last row is padded with empty cells so that every cell has the same width.
        for (int i = 0; i < (items.size() + COLUMNS - 1) / COLUMNS * COLUMNS; i++) {
            // A new row starts every COLUMNS slots, so row is set before the first cell is added;
            // e.g. 6 items give (6 + 3) / 4 * 4 = 8 slots, a full row and a row of 2 cells plus 2
            // empty views.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                // Rows are 72dp tall with 16dp above each, and every cell fills that height.
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(72));
                rowLp.topMargin = DimenUtil.dp2px(16);
                grid.addView(row, rowLp);
            }
            // Zero width with weight 1 splits a row into equal quarters, less 8dp on each side of
            // each cell.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = lp.rightMargin = margin;
            row.addView(i < items.size() ? createCell(context, i) : new View(context), lp);
        }
    }

    private View createCell(Context context, final int position) {
        PageItem item = items.get(position);
        FrameLayout cell = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.iconRes);
        // Falls back to CENTER_CROP when scaleTypes is null or shorter than items.
        icon.setScaleType(scaleTypes != null && position < scaleTypes.size() ? scaleTypes.get(position) : ImageView.ScaleType.CENTER_CROP);
        cell.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The play icon is 24dp square, the lock strip 24dp tall, and its lock icon 16dp (24 * 2 /
        // 3).
        int small = DimenUtil.dp2px(24);
        if (item.playable) {
            ImageView play = new ImageView(context);
            play.setImageResource(item.playIconRes);
            cell.addView(play, new FrameLayout.LayoutParams(small, small, Gravity.CENTER));
        }
        // Only a positive cost adds the half-transparent black strip with the lock and the price
        // along the cell's bottom.
        if (item.cost > 0) {
            LinearLayout lock = new LinearLayout(context);
            lock.setGravity(Gravity.CENTER);
            lock.setBackgroundColor(0x80000000);
            ImageView lockIcon = new ImageView(context);
            lockIcon.setImageResource(item.lockRes);
            lock.addView(lockIcon, new LinearLayout.LayoutParams(small * 2 / 3, small * 2 / 3));
            TextView cost = new TextView(context);
            cost.setText("" + item.cost);
            cost.setTextSize(12);
            cost.setTextColor(Color.WHITE);
            lock.addView(cost);
            cell.addView(lock, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, small, Gravity.BOTTOM));
        }
        // With no listener, no cell gets the selection frame.
        if (listener != null && listener.isItemSelected(position)) {
            cell.setForeground(context.getDrawable(R.drawable.dlg_selected_frame));
        }
        // Reports the click first, then redraws so that the listener's new selection shows as the
        // frame.
        cell.setOnClickListener(v -> {
            listener.onItemClick(position);
            onSelected();
        });
        return cell;
    }
}
