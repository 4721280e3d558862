/*
 * Shows a tabbed settings dialog: a row of title tabs above a ViewPager whose pages come from a
 * list of TabItem objects. setupTabs builds one tab per item, wires tab clicks to setPage, and
 * wires page changes back to tab styling. The page listener, setColors and refreshRunnable all
 * share selectedIndex, selectedColor and unselectedColor, so each restyles the tabs the same way.
 * show sizes the dialog from the screen and then calls onSelected on the current item.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnono.android.game.library.ui.fooclasses.BaseTextView;

import lib.Colors;
import lib.Dimens;
import lib.Ids;
import lib.Layouts;
import lib.LibGlobals;

import util.ResourceHelper;
import util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsDialog extends BaseDialog {

    public static class ThemeColors {
        public int start;
        public int end;
        public int step = 0;
        public long cost;
    }
    /**
     * Each item supplies its own page view, tab title and selected-tab background. onSelected runs
     * when the dialog is shown with this item's page current, or when refreshItems names its
     * position.
     */
    public static abstract class TabItem {
        public String title;
        public int backgroundRes;

        public abstract View createView(Context context, ViewGroup parent);

        public abstract void onSelected();

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }
    }

    public Context context;

    public ViewPager pager;
    public List<TabItem> items;

    public List<TextView> tabViews;
    public int selectedIndex = 0;
    /**
     * Zero means leave the tab text color as it is rather than apply a color.
     */
    public int selectedColor = 0;
    public int unselectedColor = 0;
    /**
     * An optional extra listener, told of each page change after the tabs are restyled.
     */
    public ViewPager.OnPageChangeListener pageListener;

    /**
     * Tab indices in this list ignore clicks, via isSelectable.
     */
    public ArrayList<Integer> pageHistory = new ArrayList<>();
    public ThemeSettingsDialog(Context context, List<TabItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        setupTabs();
    }

    public final void setupTabs() {
        // setContentView comes first because every findViewById below looks in that layout.
        setContentView(Layouts.lib_dialog_theme_settings);
        tabViews = new ArrayList<>();
        findViewById(Ids.v_root).setBackgroundResource(LibGlobals.theme.dialogBackground);
        pager = findViewById(Ids.viewpager);
        LinearLayout toolbarContainer = findViewById(Ids.v_toolbar_container);

        for (int i = 0; i < items.size(); i++) {
            TextView tv = new BaseTextView(LibGlobals.context);
            tv.setSingleLine(true);
            tv.setLines(1);
            tv.setTextColor(ResourceHelper.getColor(Colors.white));

            tv.setIncludeFontPadding(false);
            tv.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
            // Focusable tabs, plus requestFocus and setSelected on the selected one, let its
            // MARQUEE ellipsis scroll a long title. A repeat limit of -1 scrolls without end.
            tv.setFocusable(true);
            tv.setMarqueeRepeatLimit(-1);
            tv.setHorizontallyScrolling(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(Dimens.lib_button_text_size));
            tv.setText(items.get(i).title);
            // The position is kept as the tab's tag and read back in the click listener, unboxed
            // to an int.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    if (!isSelectable(index)) {
                        return;
                    }
                    setPage(index);
                }
            });
            tabViews.add(tv);

            // Width 0 with weight 1 splits the row evenly, so four tabs each take a quarter.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            toolbarContainer.addView(tv, lp);
        }
        // Pages up to five away from the current one stay attached, so their createView is not
        // re-run on ordinary swipes.
        pager.setOffscreenPageLimit(5);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            int padding = ResourceHelper.getDimensionPixelSize(Dimens.dp6);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < tabViews.size(); j++) {
                    if (j == position) {
                        tabViews.get(j).setBackgroundResource(items.get(j).backgroundRes);
                        if (selectedColor != 0) {
                            tabViews.get(j).setTextColor(selectedColor);
                        }
                        tabViews.get(j).requestFocus();
                        tabViews.get(j).setSelected(true);
                    } else {
                        tabViews.get(j).setBackground(null);
                        if (unselectedColor != 0) {
                            tabViews.get(j).setTextColor(unselectedColor);
                        }
                        tabViews.get(j).setSelected(false);
                    }
                    // Padding is reapplied after the background change because setting a
                    // background drawable can replace the view's padding with the drawable's own.
                    tabViews.get(j).setPadding(padding, 0, padding, 0);
                }
                selectedIndex = position;
                if (pageListener != null)
                    pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        // Called by hand before the listener is registered, so tab 0 is styled as selected from
        // the start. When run from the constructor, pageListener is still null and is not told.
        pageChangeListener.onPageSelected(0);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page view is built by its item on demand and doubles as the key object,
                // which matches the identity test in isViewFromObject.
                View v = items.get(position).createView(context, container);

                container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        });
    }


    public boolean isSelectable(int index) {
        if (pageHistory.contains(index))
            return false;
        return true;
    }

    public void selectCurrent() {
        refreshItems(pager.getCurrentItem());
    }

    /**
     * Positions at or beyond the item count are skipped without error.
     */
    public void refreshItems(int... positions) {
        for (int position : positions) {
            if (position < items.size()) {
                items.get(position).onSelected();
            }
        }
    }

    public void setPage(int index) {
        // The scroll animation is skipped when ScreenUtil reports animations disabled.
        pager.setCurrentItem(index, !ScreenUtil.isAnimationDisabled());
    }

    /**
     * Stores the colors for later page changes and recolors the current tabs now. The null check
     * guards a call before tabViews is built.
     */
    public void setColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        for (int i = 0; tabViews != null && i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                if (selectedColor != 0) {
                    tabViews.get(i).setTextColor(selectedColor);
                }
            } else {
                if (unselectedColor != 0) {
                    tabViews.get(i).setTextColor(unselectedColor);
                }
            }
        }
    }

    public void refreshTabs() {
        refreshRunnable.run();
    }

    /**
     * Reloads the dialog background and tab backgrounds from resources and reapplies the colors by
     * selectedIndex, so a theme change shows without rebuilding the pager.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(Ids.v_root).setBackground(ResourceHelper.getDrawable(LibGlobals.theme.dialogBackground));
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == selectedIndex) {
                    tabViews.get(i).setBackground(ResourceHelper.getDrawable(items.get(i).backgroundRes));
                    if (selectedColor != 0) {
                        tabViews.get(i).setTextColor(selectedColor);
                    }

                } else {
                    tabViews.get(i).setBackground(null);
                    if (unselectedColor != 0) {
                        tabViews.get(i).setTextColor(unselectedColor);
                    }

                }
            }
        }
    };

    @Override
    public void show() {
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // The height is the shorter screen side, times 0.9 in landscape. A 2340x1080 landscape
        // screen gives 972, and a 1080x2340 portrait screen gives 1080.
        show((int) (((isLandscape ? 0.9f : 1f) * Math.min(screenSize.y, screenSize.x))));
    }

    @Override
    public void show(int height) {
        // After the base show, the current page's item gets onSelected, so it runs on every show.
        super.show(height);
        selectCurrent();
    }
}
