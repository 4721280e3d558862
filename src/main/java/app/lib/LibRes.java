/*
 * Exposes the app's generated R ids under the library's own names, nested by resource type as in
 * R.
 */
package app.lib;

import com.galnono.android.game.four.R;

/** Resource ids of the UI library, grouped by type. */
public final class LibRes {
    public static final class drawable {
        public static final int menu_item_bg = R.drawable.menu_item_bg;
    }
}
