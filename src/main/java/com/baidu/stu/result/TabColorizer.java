package com.baidu.stu.result;

/**
 * Interface definition for a callback to be invoked to determine the indicator color for a
 * specific tab. This can be used to provide different colors for each tab.
 */
public interface TabColorizer {
    
    /**
     * @param position Position of the tab.
     * @return Color (int value) of indicator.
     */
    int getIndicatorColor(int position);

    /**
     * @param position Position of the tab.
     * @return Color (int value) of divider.
     */
    int getDividerColor(int position);
}
