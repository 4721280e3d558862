/*
 * Exposes one style resource id to the library dialogs, under its R name.
 */
package lib;

import com.galnono.android.game.four.R;

/** Style resource ids of the library dialogs. */
public final class Styles {
    public static final int foo_progress_dialog = R.style.foo_progress_dialog;
}
