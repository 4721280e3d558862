/*
 * Exposes the loading animation's resource id to the library dialogs without them importing R.
 */
package lib;

import com.galnono.android.game.four.R;

/** Animation resource ids of the library dialogs. */
public final class Anims {
    public static final int loading = R.anim.loading;
}
