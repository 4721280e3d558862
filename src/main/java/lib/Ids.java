/*
 * Gathers the view ids that the library dialogs look up in the layouts listed in Layouts, each
 * under the same name as its R.id entry. Every id listed here must still be declared by some
 * resource, or this class stops compiling. Dialog code refers to these constants rather than to R,
 * so renaming a view id means changing both the layout and the matching constant.
 */
package lib;

import com.galnono.android.game.four.R;

/** View ids of the library dialogs. */
public final class Ids {
    public static final int iv_diamond = R.id.iv_diamond;
    /**
     * The _1, _2 and _3 ids here, like those in tv_heart_*_x, tv_name_*, tv_value_* and
     * v_confirm_*, form parallel numbered sets that are distinct from the unnumbered iv_diamond
     * and v_confirm.
     */
    public static final int iv_diamond_1 = R.id.iv_diamond_1;
    public static final int iv_diamond_2 = R.id.iv_diamond_2;
    public static final int iv_diamond_3 = R.id.iv_diamond_3;
    public static final int iv_diamond_btn = R.id.iv_diamond_btn;
    public static final int iv_loading = R.id.iv_loading;
    public static final int iv_video = R.id.iv_video;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_current = R.id.tv_current;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_diamond_num = R.id.tv_diamond_num;
    public static final int tv_diamond_num2 = R.id.tv_diamond_num2;
    public static final int tv_heart_1_x = R.id.tv_heart_1_x;
    public static final int tv_heart_2_x = R.id.tv_heart_2_x;
    public static final int tv_heart_3_x = R.id.tv_heart_3_x;
    public static final int tv_heart_num = R.id.tv_heart_num;
    public static final int tv_heart_time = R.id.tv_heart_time;
    public static final int tv_name_1 = R.id.tv_name_1;
    public static final int tv_name_2 = R.id.tv_name_2;
    public static final int tv_name_3 = R.id.tv_name_3;
    public static final int tv_not_enough_diamonds = R.id.tv_not_enough_diamonds;
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_text_2 = R.id.tv_text_2;
    public static final int tv_text_3 = R.id.tv_text_3;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_value_1 = R.id.tv_value_1;
    public static final int tv_value_2 = R.id.tv_value_2;
    public static final int tv_value_3 = R.id.tv_value_3;
    public static final int tv_video_desc = R.id.tv_video_desc;
    public static final int v_cancel = R.id.v_cancel;
    public static final int v_confirm = R.id.v_confirm;
    public static final int v_confirm_1 = R.id.v_confirm_1;
    public static final int v_confirm_2 = R.id.v_confirm_2;
    public static final int v_confirm_3 = R.id.v_confirm_3;
    public static final int v_container = R.id.v_container;
    public static final int v_heart_time_container = R.id.v_heart_time_container;
    public static final int v_mission_3 = R.id.v_mission_3;
    public static final int v_root = R.id.v_root;
    public static final int v_toolbar_container = R.id.v_toolbar_container;
    public static final int viewpager = R.id.viewpager;
}
