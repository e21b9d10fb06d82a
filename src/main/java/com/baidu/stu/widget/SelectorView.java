/*
 * A sliding indicator for a pager: one stretched line image whose horizontal place comes from
 * selectorX. onLayout positions the image from selectorX, and the value -10000 marks that the
 * first layout has not run yet. setSelectorX does not store the new position itself. It starts a
 * 200 ms ValueAnimator whose updates go to a SelectorUpdateListener built with this view.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.stu.R;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * ViewPager指示器-选择器
 */
public class SelectorView extends RelativeLayout {
    /** 选择器 */
    private ImageView selectorImage;
    /** 当前坐标 */
    int selectorX = -10000;
    /** 指示器真实坐标 */
    private int layoutX;

    public SelectorView(final Context context) {
        super(context);
        initImage();
    }

    public SelectorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initImage();
    }

    public SelectorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initImage();
    }

    /**
     * 初始化选择器
     */
    private void initImage() {
        selectorImage = new ImageView(getContext());
        // 填充模式
        selectorImage.setScaleType(ImageView.ScaleType.FIT_XY);
        selectorImage.setImageResource(R.drawable.line_pop);
        addView(selectorImage);
    }

    /**
     * 移出屏幕
     */
    public void reset() {
        // -50 is the same starting value that onLayout sets on the first layout.
        setSelectorX(-50);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // 初始化
        if (selectorX == -10000) {
            selectorX = -50;
            // The image is twice the view's width plus 100 px wide and as tall as the view.
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(getWidth() * 2 + 100, getHeight());
            selectorImage.setLayoutParams(layoutParams);
        }
        // 放在合适位置
        layoutX = selectorX - getWidth() - 50;
        // Example: with a width of 300 and selectorX of -50, layoutX is -400 and the image spans
        // -400 to 300, so its right edge meets the view's right edge.
        selectorImage.layout(layoutX, 0, layoutX + getWidth() * 2 + 100, getHeight());
    }

    public void setSelectorX(final int position) {
        // When the position equals the current selectorX, no animation starts. Otherwise the
        // animator runs ints linearly from selectorX to position.
        if (selectorX != position) {
            /** 动画 */
            ValueAnimator animation = new ValueAnimator();
            animation.addUpdateListener(updateListener);
            animation.setDuration(200L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setIntValues(selectorX, position);
            animation.setTarget(selectorImage);
            animation.start();
        }
    }

    /** 监听刷新状态 */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new SelectorUpdateListener(this);

}
