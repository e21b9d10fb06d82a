/*
 * Returns tab colors by cycling through the set arrays. Position 5 with two indicator colors gets
 * index 1, and a single color covers every position.
 */
package com.baidu.stu.category;

class SimpleTabColorizer implements TabColorizer {
    private int[] indicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        return indicatorColors[position % indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }
}
