/*
 * Lists the layout resources that the library dialogs inflate, under their R names; the view ids
 * that a dialog then looks up in them are in Ids.
 */
package lib;

import com.galnono.android.game.four.R;

/** Layouts of the library dialogs. */
public final class Layouts {
    public static final int lib_dialog_diamond = R.layout.lib_dialog_diamond;
    public static final int lib_dialog_diamond_unlock = R.layout.lib_dialog_diamond_unlock;
    public static final int lib_dialog_guide3 = R.layout.lib_dialog_guide3;
    public static final int lib_dialog_heart = R.layout.lib_dialog_heart;
    public static final int lib_dialog_progress = R.layout.lib_dialog_progress;
    public static final int lib_dialog_theme_settings = R.layout.lib_dialog_theme_settings;
}
