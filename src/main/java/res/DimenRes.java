/*
 * Dimension resource ids under their R names; ResourceHelper.getDimensionPixelSize turns one into
 * whole pixels. dp16 is the same resource as lib.Dimens.dp16.
 */
package res;

import com.galnono.android.game.four.R;

/** Dimension resource ids. */
public final class DimenRes {
    public static final int dp12 = R.dimen.dp12;
    public static final int dp16 = R.dimen.dp16;
    public static final int dp40 = R.dimen.dp40;
    public static final int dp48 = R.dimen.dp48;
    public static final int dp72 = R.dimen.dp72;
    public static final int four_cell_padding = R.dimen.four_cell_padding;
    public static final int four_field_margin = R.dimen.four_field_margin;
}
