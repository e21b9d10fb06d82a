package com.baidu.stu.category;

/**
 * Supplies per-tab colors. SlidingTabStrip passes tab positions starting at 0.
 */
public interface TabColorizer {

    /**
     * @return return the color of the indicator used when {@code position} is selected.
     */
    public int getIndicatorColor(int position);

    /**
     * @return return the color of the divider drawn to the right of {@code position}.
     */
    public int getDividerColor(int position);

}
