/*
 * Base class for the rows that SettingListDialog stacks. Each subclass builds its own view in
 * createView, and the dialog reads topMargin while it adds that row.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

/**
 * One row of a SettingListDialog. Setters may be called before or after the dialog builds the row.
 */
public abstract class SettingItem {
    /** Space above the row in px; 0 gives the list's default spacing. */
    public int topMargin;

    /**
     * Returns this so that calls can be chained. The dialog reads topMargin only in its
     * constructor, so set it before the dialog is created.
     */
    public SettingItem setTopMargin(int px) {
        topMargin = px;
        return this;
    }

    /** Builds the row's view; SettingListDialog calls it once, in its constructor. */
    public abstract View createView(Context context);
}
