/*
 * Draws the tab decorations for a horizontal row of child tab views. These are a colored underline
 * under the selected tab, a thin border along the whole bottom edge, and vertical dividers between
 * tabs. The pager listener pushes the current page and scroll fraction in through updateSelection.
 * onDraw then slides the underline and blends its color between the current tab and the next.
 * Colors come from a caller-supplied TabColorizer when one is set. Otherwise they come from a
 * built-in SimpleTabColorizer, and setting explicit colors discards the custom one.
 */
package com.baidu.stu.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final Paint dividerPaint;
    private final float dividerHeight;

    /**
     * Index of the child the underline starts at, paired with selectionOffset, the fraction (0 to
     * 1) of the way toward the next child.
     */
    private int selectedPosition;
    private float selectionOffset;

    /**
     * When non-null, this colorizer takes precedence over defaultTabColorizer in onDraw.
     */
    private TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer;

    private final int defaultBottomBorderColor;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout normally skips onDraw, so without this call none of the decorations would
        // appear.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // Reads the theme's foreground color so that the default border and dividers are
        // translucent shades of it, matching light or dark themes.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

        // Cache original theme color for later use
        final int themeForegroundColor = outValue.data;

        this.defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        this.defaultTabColorizer = new SimpleTabColorizer();
        this.defaultTabColorizer.setIndicatorColors(0xFF33B5E5);
        this.defaultTabColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));
        // Sizes are given in dp and converted to pixels. On a density-3 screen the border is 6 px
        // and the indicator 24 px.
        this.bottomBorderThickness = (int) (2 * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.defaultBottomBorderColor);

        this.selectedIndicatorThickness = (int) (8 * density);
        this.selectedIndicatorPaint = new Paint();

        // A fraction of the strip height, clamped to 0..1 in onDraw. At 0.5 on a 48 px strip, each
        // divider is 24 px tall.
        this.dividerHeight = 0.5f;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth((int) (1 * density));
    }

    /**
     * Keeps the red, green and blue channels of color and replaces only its alpha.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Weights color1 by position and color2 by the remainder. At position 0.25, reds of 200 and 0
     * give 50. Alpha is dropped, so the result is always opaque.
     */
    private static int blendColors(int color1, int color2, float position) {
        final float inverseRatio = 1f - position;
        final float r = (Color.red(color1) * position) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * position) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * position) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Only stores the values and schedules a redraw. All geometry is worked out later in onDraw.
     */
    public void updateSelection(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;

        invalidate();
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        this.customTabColorizer = null;
        // The same SimpleTabColorizer instance is mutated, so this and setDividerColors each
        // change one array and keep the other.
        this.defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        this.customTabColorizer = null;
        this.defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int tabCount = getChildCount();
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, this.dividerHeight), 1f) * height);
        // Picked once per frame so the indicator and every divider use the same colorizer.
        final TabColorizer tabColorizer = this.customTabColorizer != null
                ? this.customTabColorizer
                : this.defaultTabColorizer;

        // Thick colored underline below the current selection
        if (tabCount > 0) {
            // selectedPosition must be a valid child index here. The pager listener only passes
            // positions below the tab count.
            View selectedTab = getChildAt(this.selectedPosition);
            int left = selectedTab.getLeft();
            int right = selectedTab.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);

            // Interpolation only happens while moving toward a following tab. The last tab, or an
            // offset of 0, draws the underline exactly under the selected tab.
            if (this.selectionOffset > 0f && this.selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's color is weighted by the offset. At offset 0.5, a red tab and
                    // a blue tab give an even mix.
                    color = blendColors(nextColor, color, this.selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTab = getChildAt(this.selectedPosition + 1);
                // Edges move linearly. With offset 0.5, left 0 and next left 100, the underline
                // starts at 50.
                left = (int) (this.selectionOffset * nextTab.getLeft() +
                        (1f - this.selectionOffset) * left);
                right = (int) (this.selectionOffset * nextTab.getRight() +
                        (1f - this.selectionOffset) * right);
            }

            this.selectedIndicatorPaint.setColor(color);

            // The indicator occupies the bottom selectedIndicatorThickness pixels of the strip.
            canvas.drawRect(left, height - this.selectedIndicatorThickness, right,
                    height, this.selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - this.bottomBorderThickness, getWidth(), height,
                this.bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // A divider is drawn at the right edge of every tab except the last, vertically centered
        // using separatorTop.
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            this.dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, this.dividerPaint);
        }
    }
}
