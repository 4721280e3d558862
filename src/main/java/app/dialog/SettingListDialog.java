/*
 * Builds the whole dialog at construction. It stacks each item's view in a vertical list inside a
 * ScrollView, then places that scroll view and an empty FrameLayout for an ad inside a card. Only
 * adLayout stays reachable afterwards.
 */
package app.dialog;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

import util.DimenUtil;

/**
 * List dialog with one row per SettingItem, in list order, and an ad slot below the list. The
 * rows are built in the constructor, so the items' views exist once it returns.
 */
public class SettingListDialog extends BaseDialog {
    public FrameLayout adLayout;

    public SettingListDialog(Activity activity, List<SettingItem> items) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A positive margin on the item wins. Otherwise the first row gets 0 and each later
            // row gets 8dp. For example, margins {0, 0, 20} give 0, 8dp and 20px. A negative
            // margin counts as unset.
            lp.topMargin = item.topMargin > 0 ? item.topMargin : (i == 0 ? 0 : DimenUtil.dp2px(8));
            list.addView(item.createView(activity), lp);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);

        LinearLayout card = newCard(activity);
        // The scroll view gets weight 1 and the ad slot is added after it, so the slot always sits
        // below the list.
        card.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        adLayout = new FrameLayout(activity);
        card.addView(adLayout);
        setContentView(card);
    }

    /** The slot inside the dialog where an ad can be placed. */
    public FrameLayout getAdLayout() {
        return adLayout;
    }
}
