/*
 * Holds named int constants, grouped by name prefix, for other code to reference; the final class
 * adds no behavior beyond these values. Most are constant expressions, so the compiler copies
 * their values into any class that reads them, while the three fastscroll fields are set in the
 * static initializer instead.
 */
package b.o;

public final class Dimen {

    public static final int compat_button_inset_horizontal_material = 2131099731;
    public static final int compat_button_inset_vertical_material = 2131099732;
    public static final int compat_button_padding_horizontal_material = 2131099733;
    public static final int compat_button_padding_vertical_material = 2131099734;
    public static final int compat_control_corner_material = 2131099735;
    public static final int compat_notification_large_icon_max_height = 2131099736;
    public static final int compat_notification_large_icon_max_width = 2131099737;
    /**
     * Blank final with no initializer here, so the static block below must assign it exactly once
     * or compilation fails; the same holds for the next two fields.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099799;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099800;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099801;
    public static final int notification_action_icon_size = 2131099850;
    public static final int notification_action_text_size = 2131099851;
    public static final int notification_big_circle_margin = 2131099852;
    public static final int notification_content_margin_start = 2131099853;
    public static final int notification_large_icon_height = 2131099854;
    public static final int notification_large_icon_width = 2131099855;
    public static final int notification_main_column_padding_top = 2131099856;
    public static final int notification_media_narrow_margin = 2131099857;
    public static final int notification_right_icon_size = 2131099858;
    public static final int notification_right_side_padding_top = 2131099859;
    public static final int notification_small_icon_background_padding = 2131099860;
    public static final int notification_small_icon_size_as_large = 2131099861;
    public static final int notification_subtext_size = 2131099862;
    public static final int notification_top_pad = 2131099863;
    public static final int notification_top_pad_large_text = 2131099864;

    // Assigned at class initialization rather than as compile-time constants.
    static {
        // These values are not constant expressions, so code reading them fetches the field at run
        // time, which first triggers initialization of this class; the other fields need no such
        // step.
        fastscroll_default_thickness = 2131099784;
        fastscroll_margin = 2131099785;
        fastscroll_minimum_range = 2131099786;
    }
}
