/*
 * A tab page that keeps its settings in fields (columns, scaleTypes, items, listener) and draws
 * them in build. createView wraps a vertical grid in a ScrollView and builds it once. onSelected
 * and every cell click rebuild the grid from the current items, so changes made through setItems
 * or the listener show at the next rebuild, not at once. Each row is a horizontal LinearLayout of
 * columns equal-weight slots.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galnono.android.game.four.R;

import java.util.ArrayList;
import java.util.List;

import util.DimenUtil;

/**
 * ThemeSettingsDialog page showing a grid of square image cells. A click reports the item, a long
 * click on a selectable item deletes it at once, and the current item is framed. onSelected
 * rebuilds the grid from the current items.
 */
public class ListTabItem extends ThemeSettingsDialog.TabItem {

    public static class ListItem {
        public int type;
        public int style;
        /** Shown when image is null. */
        public int iconRes;
        public Drawable background;
        public Drawable image;
        /** Selectable items can be deleted with a long click. */
        public boolean selectable;
    }

    public int columns = 4;
    /** Index-aligned with items; CENTER_INSIDE where missing. */
    public List<ImageView.ScaleType> scaleTypes;
    public List<ListItem> items = new ArrayList<>();
    public MenuActionListener listener;
    public LinearLayout grid;

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setScaleTypes(List<ImageView.ScaleType> scaleTypes) {
        this.scaleTypes = scaleTypes;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        ScrollView scroll = new ScrollView(context);
        // grid is kept in a field so later rebuilds reuse it.
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(grid);
        build();
        return scroll;
    }

    @Override
    public void onSelected() {
        // Before createView there is no grid to fill.
        if (grid != null) {
            build();
        }
    }

    private void build() {
        // build needs createView to have run, because it takes the context from grid.
        Context context = grid.getContext();
        grid.removeAllViews();
        int margin = DimenUtil.dp2px(4);
        LinearLayout row = null;
        // The last row is padded with empty cells so that every cell has the same width.
        for (int i = 0; i < (items.size() + columns - 1) / columns * columns; i++) {
            // Every columns-th slot opens a new row, so row is set before its first use.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            // Zero width with weight 1 and equal margins give every slot the same share of the
            // row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(i < items.size() ? createCell(context, i) : new View(context), lp);
        }
    }

    private View createCell(Context context, final int index) {
        ListItem item = items.get(index);
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // square: as high as it is wide
                super.onMeasure(widthSpec, widthSpec);
            }
        };
        cell.setBackground(item.background);
        ImageView image = new ImageView(context);
        if (item.image != null) {
            image.setImageDrawable(item.image);
        } else {
            image.setImageResource(item.iconRes);
        }
        image.setScaleType(scaleTypes != null && index < scaleTypes.size() ? scaleTypes.get(index) : ImageView.ScaleType.CENTER_INSIDE);
        int pad = DimenUtil.dp2px(4);
        image.setPadding(pad, pad, pad, pad);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The frame is decided at build time, so a change of current item shows only after the
        // next rebuild.
        if (listener != null && listener.isCurrentAvatar(index)) {
            cell.setForeground(context.getDrawable(R.drawable.dlg_selected_frame));
        }
        cell.setOnClickListener(v -> {
            listener.onItemClick(index);
            // Rebuilt right after the click so the frame moves to the newly current item.
            onSelected();
        });
        if (item.selectable) {
            cell.setOnLongClickListener(v -> {
                // Unlike a click, no rebuild follows a delete here, so the cell stays until the
                // next build.
                listener.onItemDelete(index);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
        return cell;
    }
}
