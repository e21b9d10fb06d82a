/*
 * Holds the layout resource indexes for the drop-down list footer and header views.
 */
package ptr.resources;

public final class DropDownListLayouts {

    public final static int drop_down_list_footer;

    public final static int drop_down_list_header;

    static {
        drop_down_list_footer = 0x7f03002e;
        drop_down_list_header = 0x7f03002f;
    }

}
