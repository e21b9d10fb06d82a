/*
 * Holds separate indicator and divider color arrays and looks up a tab's color by cycling through
 * them, so a short list of colors repeats across any number of tabs. A setter must run before the
 * matching getter.
 */
package com.baidu.stu.result;

/**
 * Simple implementation of {@link TabColorizer}.
 */
class SimpleTabColorizer implements TabColorizer {
    private int[] indicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // The modulo wraps the position around the array. With three colors, position 4 reads
        // index 1. The array needs at least one entry.
        return this.indicatorColors[position % this.indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        this.indicatorColors = colors;
    }

    @Override
    public final int getDividerColor(int position) {
        return this.dividerColors[position % this.dividerColors.length];
    }

    void setDividerColors(int... colors) {
        this.dividerColors = colors;
    }
}
