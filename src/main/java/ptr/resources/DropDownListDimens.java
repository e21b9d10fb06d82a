/*
 * Holds fixed integer indexes of dimension resources for the drop-down list's header and footer as
 * static constants.
 */
package ptr.resources;

/**
 * 资源间距、尺寸索引
 */
public final class DropDownListDimens {

    public final static int drop_down_list_footer_button_margin_left = 0x7f08001a;

    public final static int drop_down_list_footer_button_height = 0x7f08001b;

    public final static int drop_down_list_footer_progress_bar_height = 0x7f080019;

    public final static int drop_down_list_header_padding_top = 0x7f080013;

    public final static int drop_down_list_header_padding_bottom = 0x7f080014;

    public final static int drop_down_list_header_progress_bar_height = 0x7f080016;

    /**
     * This blank final is assigned only in the static block below and must be set exactly once
     * there.
     */
    public final static int drop_down_list_header_release_min_distance;

    public static final int drop_down_list_header_image_container_top_width = 2131230743;

    /**
     * Because it is set in the static block, it is not a compile-time constant and cannot serve as
     * a switch case label.
     */
    public static final int drop_down_list_header_image_container_top_height;

    static {
        drop_down_list_header_image_container_top_height = 2131230744;
        drop_down_list_header_release_min_distance = 0x7f080015;
    }

}
