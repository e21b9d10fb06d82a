/*
 * Holds the drop-down list's attribute array and the position of each of its three attributes
 * within that array.
 */
package ptr.resources;

public final class DropDownListStyleable {

    public static final int[] drop_down_list_attr;

    public final static int drop_down_list_attr_isAutoLoadOnBottom;

    public final static int drop_down_list_attr_isDropDownStyle;

    public final static int drop_down_list_attr_isOnBottomStyle;

    static {
        // Each index points into drop_down_list_attr, so 0, 1 and 2 cover its three entries.
        drop_down_list_attr_isAutoLoadOnBottom = 2;
        drop_down_list_attr_isDropDownStyle = 0;
        drop_down_list_attr_isOnBottomStyle = 1;
        drop_down_list_attr = new int[]{
                2130772074, 2130772075, 2130772076
        };
    }
}
