/*
 * Holds integer string resource indexes for the drop-down list's footer and header texts, covering
 * the default, loading, no-more, pull and release states.
 */
package ptr.resources;

/**
 * 资源文本索引
 */
public final class DropDownListStrings {

    public final static int drop_down_list_footer_default_text;
    public final static int drop_down_list_footer_loading_text;
    public final static int drop_down_list_footer_no_more_text;
    public final static int drop_down_list_header_default_text;
    public final static int drop_down_list_header_loading_text;
    public final static int drop_down_list_header_pull_text;
    public final static int drop_down_list_header_release_text;

    /**
     * This is initialized inline, so unlike the fields set in the static block it is a
     * compile-time constant.
     */
    public static final int image_content = 2131427351;

    static {
        drop_down_list_footer_default_text = 0x7f0b0014;
        drop_down_list_footer_loading_text = 0x7f0b0015;
        drop_down_list_footer_no_more_text = 0x7f0b0016;
        drop_down_list_header_default_text = 0x7f0b0010;
        drop_down_list_header_loading_text = 0x7f0b0013;
        drop_down_list_header_pull_text    = 0x7f0b0011;
        drop_down_list_header_release_text = 0x7f0b0012;
    }
}
