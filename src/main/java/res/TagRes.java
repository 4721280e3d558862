/*
 * Two R.id values kept for use as View tag keys, under their R names.
 */
package res;

import com.galnono.android.game.four.R;

/** Keys for View.setTag(int, Object): real resource ids, as the framework requires. */
public final class TagRes {
    public static final int four_id_height = R.id.four_id_height;
    public static final int four_id_width = R.id.four_id_width;
}
