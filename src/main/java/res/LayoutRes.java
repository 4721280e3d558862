/*
 * Layout resource ids under their R names, for the game's own screens and its end dialog.
 */
package res;

import com.galnono.android.game.four.R;

/** Layout resource ids. */
public final class LayoutRes {
    public static final int four_activity_main = R.layout.four_activity_main;
    public static final int four_dialog_game_end = R.layout.four_dialog_game_end;
    public static final int four_fragment_game = R.layout.four_fragment_game;
}
