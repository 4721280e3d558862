/*
 * Integer constants named after drawable resources, each a fixed literal.
 */
package app.res;

public final class DrawableIds {
    /**
     * A blank final assigned in the static block, so unlike the other fields it is not a
     * compile-time constant, and code that uses it reads the field at run time instead of inlining
     * the value.
     */
    public static final int abc_vector_test;
    public static final int notification_action_background = 2131231372;
    public static final int notification_bg = 2131231373;
    public static final int notification_bg_low = 2131231374;
    public static final int notification_bg_low_normal = 2131231375;
    public static final int notification_bg_low_pressed = 2131231376;
    public static final int notification_bg_normal = 2131231377;
    public static final int notification_bg_normal_pressed = 2131231378;
    public static final int notification_icon_background = 2131231379;
    public static final int notification_template_icon_bg = 2131231380;
    public static final int notification_template_icon_low_bg = 2131231381;
    public static final int notification_tile_bg = 2131231382;
    public static final int notify_panel_notification_icon_bg = 2131231383;

    static {
        abc_vector_test = 2131230821;
    }
}
