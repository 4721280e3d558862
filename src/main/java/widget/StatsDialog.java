/*
 * Builds its whole view tree in code: a tab bar with one equal-width tab per group, a scrolling
 * column of rows and a button row, all inside a card centred in a frame. selectPage is the single
 * place that paints the tabs and rebuilds the rows, so the colour and text-size setters store
 * their value and then call it again for the current page. The groups list is held by reference,
 * not copied, so a change to it shows only on the next selectPage.
 */
package widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;
import lib.LibGlobals;
import util.DimenUtil;

/**
 * Pages of label/value rows, one page per Group, picked by a row of tabs (the group titles) along
 * the top; buttons added with addButton sit below the page.
 */
public class StatsDialog extends BaseDialog {

    public static class Group {
        public String title;
        /** Background of the group's tab while it is selected. */
        public int background;
        public List<StatItem> items;
    }

    public static class StatItem {
        public String label;
        public String value;

        public StatItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    public List<Group> groups;
    public int selectedTabColor;
    public int tabColor;
    public int labelColor;
    public int valueColor;
    /** Row text size in sp. */
    public int textSize = 16;
    /** Height cap of the page in px; 0 = none. */
    public int maxHeight;
    /**
     * Index of the group whose rows are shown; only selectPage changes it, and only to a valid
     * index.
     */
    public int page = 0;

    /**
     * tabs.get(i) belongs to groups.get(i); selectPage relies on that matching order.
     */
    public List<TextView> tabs = new ArrayList<>();
    public LinearLayout rows;
    public LinearLayout buttons;

    /** selectedTabColor and tabColor are the text colours of the selected and the other tabs. */
    public StatsDialog(Activity activity, List<Group> groups, int selectedTabColor, int tabColor) {
        super(activity);
        this.groups = groups;
        this.selectedTabColor = selectedTabColor;
        this.tabColor = tabColor;
        // Rows start in the unselected tab colour until setTextColors is called.
        labelColor = valueColor = tabColor;

        LinearLayout card = newCard(activity);
        LinearLayout tabBar = new LinearLayout(activity);
        // An empty group list gives no tabs, and selectPage(0) below then returns without showing
        // any rows.
        for (int i = 0; i < groups.size(); i++) {
            final int index = i;
            TextView tab = newText(activity, groups.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(14);
            tab.setMinHeight(DimenUtil.dp2px(36));
            tab.setOnClickListener(v -> selectPage(index));
            tabs.add(tab);
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        card.addView(tabBar);

        ScrollView scroll = new ScrollView(activity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // AT_MOST lets a short page stay short and caps a long one at maxHeight, beyond
                // which the page scrolls.
                if (maxHeight > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = lp.bottomMargin = DimenUtil.dp2px(16);
        card.addView(scroll, lp);
        buttons = new LinearLayout(activity);
        card.addView(buttons);

        // The card is centred in the window, which may be taller than the card (show(-1)).
        FrameLayout root = new FrameLayout(activity);
        root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Fills the first page; a dialog built with no groups shows an empty page.
        selectPage(0);
    }

    /**
     * backgroundRes -1 gives the theme's confirm background; fillWidth makes the button share the
     * row's width with the other filling buttons.
     */
    public void addButton(String text, int backgroundRes, int textColor, boolean fillWidth, View.OnClickListener listener) {
        // A backgroundRes of -1 reads LibGlobals.theme, so UiStyle.init must have run first.
        TextView button = newButton(getContext(), text, backgroundRes == -1 ? LibGlobals.theme.confirmBackground : backgroundRes);
        button.setTextColor(textColor);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = fillWidth
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 6 dp on each side leaves 12 dp between neighbouring buttons.
        lp.leftMargin = lp.rightMargin = DimenUtil.dp2px(6);
        buttons.addView(button, lp);
    }

    /** Text colours of the row labels and values. */
    public void setTextColors(int labelColor, int valueColor) {
        this.labelColor = labelColor;
        this.valueColor = valueColor;
        // Re-renders the current page so the existing rows take the new colours.
        selectPage(page);
    }

    public void setTextSize(int sp) {
        textSize = sp;
        selectPage(page);
    }

    public void setMaxHeight(int px) {
        maxHeight = px;
        // Requests a new layout pass so the overridden onMeasure applies the new cap; a value of 0
        // removes the cap.
        rows.requestLayout();
    }

    /** false: neither the back key nor a touch outside closes the dialog. */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    /** Shows group index's rows and marks its tab; an index outside the groups changes nothing. */
    public void selectPage(int index) {
        if (index < 0 || index >= groups.size()) {
            return;
        }
        page = index;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            if (i == index) {
                // A group background of 0 removes the selected tab's background.
                tab.setBackgroundResource(groups.get(i).background);
            } else {
                tab.setBackground(null);
            }
            tab.setTextColor(i == index ? selectedTabColor : tabColor);
        }
        // Rows are rebuilt from scratch on every call, so repeated calls never stack rows.
        rows.removeAllViews();
        for (StatItem item : groups.get(index).items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setMinimumHeight(DimenUtil.dp2px(32));
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = newText(getContext(), item.label);
            label.setTextSize(textSize);
            label.setTextColor(labelColor);
            // The label takes the remaining width, which pushes the value to the right edge.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView value = newText(getContext(), item.value);
            value.setTextSize(textSize);
            value.setTextColor(valueColor);
            row.addView(value);
            rows.addView(row);
        }
    }
}
