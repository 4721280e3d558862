/*
 * Prices the theme picker's piece styles and backgrounds from fixed rules plus persisted unlock
 * flags read through GameSettings. Nothing here writes those flags, so an unlock takes effect only
 * once other code sets the matching key. getIds and getIcons are parallel lists: index i of one
 * matches index i of the other.
 */
package res;

import com.galnono.android.game.four.R;

import java.util.Arrays;
import java.util.List;

import app.storage.GameSettings;

/**
 * The theme picker's entries: theme ids (the piece styles), their icons and unlock prices in
 * diamonds. An item bought once (its KEY_UNLOCKED_ flag set) costs nothing.
 */
public class ThemeRes {
    /** Backgrounds that the themes themselves set, plus the custom entry, are free. */
    private static final List<Integer> FREE_BACKGROUNDS = Arrays.asList(24, 25, 26, 27, 28, 15, 4, 99999);

    public static List<Integer> getIds() {
        return PieceStyles.getSupported();
    }

    /** The first piece of each style, in the order of getIds. */
    public static List<Integer> getIcons() {
        // Seven icons for the seven ids 1 to 7; a style added to PieceStyles needs an icon here at
        // the same index.
        return Arrays.asList(R.drawable.four_chess_01, R.drawable.theme02_four_chess_01,
                R.drawable.theme03_four_chess_01, R.drawable.theme04_four_chess_01,
                R.drawable.theme05_four_chess_01, R.drawable.theme06_four_chess_01,
                R.drawable.theme07_four_chess_01);
    }

    /** Style 1 is free, the others cost 10 until unlocked. */
    public static int getThemeCost(int id) {
        // Example: id 3 costs 10 until the key KEY_UNLOCKED_PIECE3 holds true, while id 1 never
        // reads its flag.
        if (id == 1 || GameSettings.getInstance().getBoolean("KEY_UNLOCKED_PIECE" + id, false)) {
            return 0;
        }
        return 10;
    }

    public static int getBackgroundCost(int bgId) {
        // Listed ids return 0 without reading GameSettings; any other id, say 7, costs 5 until
        // KEY_UNLOCKED_BG7 holds true.
        if (FREE_BACKGROUNDS.contains(bgId) || GameSettings.getInstance().getBoolean("KEY_UNLOCKED_BG" + bgId, false)) {
            return 0;
        }
        return 5;
    }
}
