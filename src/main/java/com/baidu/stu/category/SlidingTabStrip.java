/*
 * Draws the decorations under and between the strip's child title views: an indicator bar under
 * the selected tab, a thin border along the bottom and short vertical dividers. Callers pass the
 * selected position and scroll offset through setSelectedIndicatorPosition. onDraw then moves the
 * indicator, and blends its color, toward the next tab in proportion to the offset. Colors come
 * from a custom TabColorizer when one is set, otherwise from the default one.
 */
package com.baidu.stu.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link View} which draws it's children in a horizontal strip. This view is intended to
 * be used as the strip for 'tabs'.
 */
class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final Paint dividerPaint;
    private final float dividerHeight;

    /**
     * Index of the child under the indicator; positionOffset is the fraction scrolled toward the
     * next child.
     */
    private int selectedPosition;
    private float positionOffset;

    private TabColorizer customColorizer;
    private final SimpleTabColorizer defaultColorizer;

    private final int bottomBorderColor;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the strip would draw none of its
        // own lines.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the border and divider colors; passing true
        // resolves attribute references to a final value.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);

        // Only the alpha is replaced: 0x26 is 38 of 255, so the border is the foreground color at
        // about 15% opacity.
        bottomBorderColor = withAlpha(outValue.data, (byte) 0x26);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(outValue.data, (byte) 0x20));

        // Thicknesses are given in dp: at density 2.0 the border is 4 px and the indicator 8 px.
        bottomBorderThickness = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        selectedIndicatorThickness = (int) (4 * density);
        selectedIndicatorPaint = new Paint();

        // A fraction of the strip height, clamped to 0..1 in onDraw.
        dividerHeight = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The ratio weights color1, so a ratio of 0.25 takes a quarter of color1 and three quarters of
     * color2; alpha is dropped and the result is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setSelectedIndicatorPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * A custom colorizer would otherwise keep winning in onDraw, and these default colors would
     * never show.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);

        final TabColorizer tabColorizer = customColorizer != null
                ? customColorizer
                : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Blending applies only while scrolling toward a following tab, which the last tab
            // lacks. With offset 0.25 and tabs whose left edges are 0 and 100, the indicator's
            // left edge is 25.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // With height 48 each divider is 24 px tall, from y 12 to 36. One is drawn at each child's
        // right edge except the last, so n children give n - 1 dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }
}
