/*
 * Colour resource ids of the game screens and dialogs, each the R.color value of the same name, so
 * callers can pass them to ResourceHelper.getColor or to view setters without importing R.
 */
package res;

import com.galnono.android.game.four.R;

/** Colour resource ids. */
public final class ColorRes {
    public static final int four_button_text = R.color.four_button_text;
    public static final int four_dlg_text_color = R.color.four_dlg_text_color;
    public static final int four_dlg_text_select_color = R.color.four_dlg_text_select_color;
    public static final int four_filter_player_head_focus = R.color.four_filter_player_head_focus;
    public static final int four_heart_time_text = R.color.four_heart_time_text;
    public static final int four_native_ad_btn_txt_color = R.color.four_native_ad_btn_txt_color;
    public static final int four_native_ad_txt2_color = R.color.four_native_ad_txt2_color;
    public static final int four_native_ad_txt_color = R.color.four_native_ad_txt_color;
    public static final int four_reset_text_color = R.color.four_reset_text_color;
    public static final int four_setting_dlg_btn_txt_color = R.color.four_setting_dlg_btn_txt_color;
    /**
     * Refers to the same R.color.white resource as lib.Colors.white.
     */
    public static final int white = R.color.white;
}
