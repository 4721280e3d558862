/*
 * Gives the library dialogs the two colour resource ids they use, each copied from R under its own
 * name.
 */
package lib;

import com.galnono.android.game.four.R;

/** Colour resource ids of the library dialogs. */
public final class Colors {
    public static final int setting_item_text = R.color.setting_item_text;
    public static final int white = R.color.white;
}
