/*
 * Collects the dimension resource ids that the library dialogs use, each the R value of the same
 * name, so dialog code can size views without referencing R directly.
 */
package lib;

import com.galnono.android.game.four.R;

/** Dimension resource ids of the library dialogs. */
public final class Dimens {
    public static final int dp16 = R.dimen.dp16;
    public static final int dp20 = R.dimen.dp20;
    public static final int dp30 = R.dimen.dp30;
    public static final int dp6 = R.dimen.dp6;
    public static final int lib_button_text_size = R.dimen.lib_button_text_size;
}
