/*
 * Draws one detection marker: a left and a right layout, each with a tip button and an animated
 * point, stacked in this RelativeLayout, of which updateTips shows one side at a time. init fixes
 * the detect type from code or XML, picks the tip images from it, and wires both tips to one
 * shared click listener and each point to its own DetectViewAnimator. Leaving the visible state
 * stops both point animations and clears the tip animations.
 */
package com.baidu.stu.slideshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class SlideShowDetectView extends RelativeLayout {

    /**
     * Nonzero after init; 0 is rejected, which also catches a layout that omits the attribute,
     * since the read then defaults to 0.
     */
    private int detectType;

    /**
     * Built by the field initializer, before any constructor body runs, and shared by both tips.
     */
    private final OnClickListener tipClickListener = new DetectViewClickListener(this);

    private View leftLayout;
    private View rightLayout;

    ImageButton leftTip;
    ImageButton rightTip;

    private SlideShowDetectPointView leftPoint;
    private SlideShowDetectPointView rightPoint;

    /**
     * 代码方式创建
     */
    public SlideShowDetectView(Context context, int type) {
        super(context);
        init(null, type);
    }

    /**
     * 布局方式创建
     */
    public SlideShowDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * 布局方式创建
     */
    public SlideShowDetectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, 0);
    }

    /**
     * type is the detect type when created in code. Layout-inflated views read it from
     * attribute index 0 instead.
     */
    private void init(AttributeSet attrs, int type) {
        if (attrs == null) {
            // Example: new SlideShowDetectView(context, 3) takes this branch and later gets the
            // resources named for face.
            detectType = type;
        } else {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.slideShowDetectView);
            detectType = array.getInt(0, 0);

            array.recycle();
        }
        if (detectType == 0) {
            throw new IllegalArgumentException("无效的  DetectType");
        }
        leftTranslateDelta = getResources().getDimensionPixelSize(R.dimen.widget_detect_view_left_translate_delta);
        rightTranslateDelta = getResources().getDimensionPixelSize(R.dimen.widget_detect_view_right_translate_delta);

        // Both are inflated without a parent and then added at the end of init, so the two sides
        // overlap inside this layout.
        leftLayout = inflate(getContext(), R.layout.widget_detect_view_left, null);
        rightLayout = inflate(getContext(), R.layout.widget_detect_view_right, null);

        leftTip = (ImageButton) leftLayout.findViewById(R.id.ib_detect_view_left_tip);
        rightTip = (ImageButton) rightLayout.findViewById(R.id.ib_detect_view_right_tip);

        leftPoint = (SlideShowDetectPointView) leftLayout.findViewById(R.id.dpv_detect_view_left_point);
        rightPoint = (SlideShowDetectPointView) rightLayout.findViewById(R.id.dpv_detect_view_right_point);

        leftTip.setOnClickListener(tipClickListener);
        rightTip.setOnClickListener(tipClickListener);

        // Each point gets its own animator, built with true for the left side and false for the
        // right.
        leftPoint.setAnimationListener(new DetectViewAnimator(this, true));
        rightPoint.setAnimationListener(new DetectViewAnimator(this, false));

        // Type 1 uses the resources named for cloth, type 2 those named for bag, and any other
        // nonzero type those named for face.
        if (detectType == 1) {
            leftTip.setBackgroundResource(R.drawable.widget_detect_view_left_cloth);
            rightTip.setBackgroundResource(R.drawable.widget_detect_view_right_cloth);
        } else if (detectType == 2) {
            leftTip.setBackgroundResource(R.drawable.widget_detect_view_left_bag);
            rightTip.setBackgroundResource(R.drawable.widget_detect_view_right_bag);
        } else {
            leftTip.setBackgroundResource(R.drawable.widget_detect_view_left_face);
            rightTip.setBackgroundResource(R.drawable.widget_detect_view_right_face);
        }

        addView(leftLayout);
        addView(rightLayout);
    }

    /**
     * Shows only one side: both layouts are hidden first and then the chosen one is made visible,
     * so repeated calls never leave both sides up.
     */
    public void updateTips(boolean left, boolean isAnim) {
        if (isAnim) {
            leftTip.clearAnimation();
            rightTip.clearAnimation();

            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);

            // In the animated path the tips stay hidden and only the chosen point's startAnimation
            // runs, with 45.0F on the left and 135.0F on the right.
            leftTip.setVisibility(View.INVISIBLE);
            rightTip.setVisibility(View.INVISIBLE);

            if (left) {
                leftLayout.setVisibility(View.VISIBLE);
                leftPoint.startAnimation(45.0F, false, 300L);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
                rightPoint.startAnimation(135.0F, true, 300L);

            }
        } else {
            // In the static path the chosen tip is shown at once, and showComplete is called on
            // its point instead of starting an animation.
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
            if (left) {
                leftLayout.setVisibility(View.VISIBLE);
                leftTip.setVisibility(View.VISIBLE);
                leftPoint.showComplete();
            } else {
                rightLayout.setVisibility(View.VISIBLE);
                rightTip.setVisibility(View.VISIBLE);
                rightPoint.showComplete();

            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            // The null check covers calls that arrive before init has looked up the points.
            if (leftPoint != null && rightPoint != null) {
                leftPoint.stopAnimation();
                rightPoint.stopAnimation();

                leftTip.clearAnimation();
                rightTip.clearAnimation();
            }
        }
    }

    int leftTranslateDelta;

    int rightTranslateDelta;

    OnClickListener clickListener;

    /**
     * Only stores the listener and does not pass it to View, so the view's own click handling
     * stays unset and taps are handled by the tip buttons.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
