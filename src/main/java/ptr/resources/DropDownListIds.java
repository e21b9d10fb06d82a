/*
 * Holds integer view id resource indexes for the drop-down list's header and footer widgets as
 * static constants.
 */
package ptr.resources;

/**
 * 资源 Id 索引
 */
public final class DropDownListIds {

    /**
     * These blank finals get their values in the static block below, so they are not compile-time
     * constants and are not inlined into classes that read them.
     */
    public final static int drop_down_list_footer_button;
    public final static int drop_down_list_footer_progress_bar;
    public final static int drop_down_list_header_top                   = 0x7f0a00ad;
    public final static int drop_down_list_header_progress_bar;
    public final static int drop_down_list_header_image_container;
    public final static int drop_down_list_header_image_container_mask;
    public final static int drop_down_list_header_default_text;

    /**
     * This one is initialized inline, so it is a compile-time constant.
     */
    public static final int drop_down_list_header_image_container_top = 2131361968;

    static {
        drop_down_list_footer_button                = 0x7f0a00ac;
        drop_down_list_footer_progress_bar          = 0x7f0a00ab;
        drop_down_list_header_progress_bar          = 0x7f0a00ae;
        drop_down_list_header_image_container       = 0x7f0a00af;
        drop_down_list_header_image_container_mask  = 0x7f0a00b1;
        drop_down_list_header_default_text          = 0x7f0a00b2;
    }
}
