/*
 * Two stacked layers that switch between state 0 and state 1. In state 1, the second layer's top
 * margin animates to the thumb height, the first layer fades out and shrinks to 70%, the direction
 * button turns to -180 degrees and the keyword items pop in. State 0 animates each of these back.
 * Every change goes through setLayerState, which picks an animated path on Honeycomb and later and
 * a library-based legacy path before that. The animators drive the public setters by property
 * name. The same click listener is attached to the direction button and the thumb icon.
 */
package com.baidu.stu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.stu.R;

public class LayerContainer extends FrameLayout {

    /**
     * 0 is the resting state and 1 the keyword-list state; it is set when a transition starts, not
     * when its animation ends.
     */
    private int layerState = 0;
    private View layer1;
    private View layer2;
    /**
     * Made visible by the keyword animation, and faded in or out with each transition.
     */
    View layer2Thumb;
    private View directionButton;
    /**
     * The second layer's top margin as inflated; restoring always animates back to this value.
     */
    private int layer2DefaultTopMargin;
    /**
     * The height from the thumb's layout params. It serves both as the second layer's top margin
     * in state 1 and as the height taken off that layer when measuring.
     */
    private int thumbHeight;

    OnClickListener clickListener = new LayerToggleListener(this);

    /**
     * The duration grows by 50 ms per item: item 0 takes 400 ms and item 2 takes 500 ms.
     */
    private int computeDuration(int index) {
        return 400 + index * 50;
    }

    /**
     * Uses the parent spec sizes as its own size whatever their mode. Every child except the
     * second is then measured to fill that size minus its margins when it is MATCH_PARENT, or by
     * the normal child spec otherwise.
     */
    private void measureLayers(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        int N = getChildCount();
        for(int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (i != 1) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int width = 0;
                int height = 0;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    // Example: a measured width of 1080 with margins of 20 and 20 gives an exact
                    // width of 1040.
                    width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                } else {
                    width = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);
                }
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                } else {
                    height = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                }
                child.measure(width, height);
            } else {
                // the second layer leaves room for the thumb
                int newHeightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - thumbHeight,  View.MeasureSpec.EXACTLY);
                // The width spec passes through unchanged, and the height is exact: a height of
                // 1920 with a thumb of 200 gives 1720.
                child.measure(widthMeasureSpec, newHeightSpec);
            }
        }
    }

    private void animateKeywordList(LinearLayout keywords) {
        // The thumb is made visible on every API level, but the item pop-in runs only from
        // Honeycomb on.
        layer2Thumb.setVisibility(View.VISIBLE);
        for(int i = 0; i < keywords.getChildCount(); i++) {
            View v = keywords.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Each item grows from nothing about its bottom-left corner with an overshoot.
                // Item i starts after 300 + 100·i ms, so item 2 begins at 500 ms and ends at 1000
                // ms.
                v.setScaleX(0);
                v.setScaleY(0);
                v.setPivotX(0);
                v.setPivotY(v.getHeight());
                v.animate()
                        .setInterpolator(new OvershootInterpolator())
                        .scaleX(1)
                        .setDuration(computeDuration(i))
                        .setStartDelay(300+i*100)
                        .start();
                v.animate()
                        .setInterpolator(new OvershootInterpolator())
                        .scaleY(1)
                        .setDuration(computeDuration(i))
                        .setStartDelay(300+i*100)
                        .start();
            }
            
        }
    }

    /**
     * Runs from onFinishInflate, so the layout must supply every id looked up here. The margin and
     * the thumb height are captured once, before any animation changes them.
     */
    private void bindViews() {
        layer1 = findViewById(R.id.layer1);
        layer2 = findViewById(R.id.layer2);
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        layer2DefaultTopMargin = layer2Params.topMargin;
        layer2Thumb = findViewById(R.id.layer2_thumb);
        thumbHeight = layer2Thumb.getLayoutParams().height;
        // Before Honeycomb, the thumb starts fully transparent through a 1 ms library fade to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(layer2Thumb).alpha(0.0F).setDuration(1L).start();
        }
        directionButton = findViewById(R.id.btnDir);
        directionButton.setOnClickListener(clickListener);
        findViewById(R.id.layer2_thumb_icon).setOnClickListener(clickListener);
    }

    /**
     * Sets the state first, then runs five animators together for 500 ms, with the thumb fading
     * out alongside the rest.
     */
    private void animateRestoreLayer() {
        layerState = 0;
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        // The names pair with the public setters setLayer2TopMargin, setLayer1Alpha,
        // setLayer1Scale and setDirButtonAngle; renaming one side breaks the pairing. Start values
        // are the current ones, so reversing mid-animation continues without a jump.
        set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "layer2TopMargin", layer2Params.topMargin, layer2DefaultTopMargin),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Alpha", layer1.getAlpha(), 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Scale", layer1.getScaleX(), 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "dirButtonAngle", directionButton.getRotation(), 0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(layer2Thumb, "alpha", layer2Thumb.getAlpha(), 0f)
        );
        set.addListener(new LayerAnimListener(this));
        set.setDuration(500L).start();
    }

    /**
     * Unlike the animated path, the property animators start from fixed values: alpha 0, scale 0
     * and angle 180. The library's view animators also move the button, the first layer and the
     * thumb to their resting values over the same 500 ms.
     */
    private void restoreLayerLegacy() {
        layerState = 0;
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "layer2TopMargin", layer2Params.topMargin, layer2DefaultTopMargin),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Alpha", 0f, 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Scale", 0.0f, 1.0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "dirButtonAngle", 180f, 0f)
        );
        com.nineoldandroids.view.ViewPropertyAnimator.animate(directionButton).rotation(0.0F).setDuration(500L).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(layer1).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(500L).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(layer2Thumb).alpha(0.0f).setDuration(500L).start();
        set.addListener(new LayerAnimListenerAlt(this));
        set.setDuration(500L).start();
    }

    /**
     * The thumb fade starts 400 ms in and lasts 200 ms, so it ends at 600 ms, after the 500 ms
     * layer animation. The keyword items start at the same moment, each with its own delay.
     */
    private void animateShowKeywordList() {
        layerState = 1;
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "layer2TopMargin", layer2Params.topMargin, thumbHeight),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Alpha", layer1.getAlpha(), 0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Scale", layer1.getScaleX(), 0.7f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "dirButtonAngle", directionButton.getRotation(), -180f)
        );
        set.setDuration(500L).start();
        com.nineoldandroids.animation.AnimatorSet set2 = new com.nineoldandroids.animation.AnimatorSet();
        set2.playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(layer2Thumb, "alpha", layer2Thumb.getAlpha(), 1f)
        );
        set2.setDuration(200L);
        set2.setStartDelay(400L);
        set2.start();
        // Needs a LinearLayout with the id Layer2keywordList inside the thumb, or the cast fails.
        LinearLayout keywords = (LinearLayout) layer2Thumb.findViewById(R.id.Layer2keywordList);
        animateKeywordList(keywords);
    }

    /**
     * Same end values as the animated show path, but with fixed start values and no delay on the
     * thumb, which fades in over the full 500 ms. The library's view animators also drive the
     * button, the first layer and the thumb.
     */
    private void showKeywordListLegacy() {
        layerState = 1;
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "layer2TopMargin", layer2Params.topMargin, thumbHeight),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Alpha", 1f, 0f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "layer1Scale", 0.0f, 0.7f),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "dirButtonAngle", 0f, -180f)
        );
        set.setDuration(500L).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(directionButton).rotation(-180.0F).setDuration(500L).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(layer1).alpha(0.0F).scaleX(0.7f).scaleY(0.7f).setDuration(500L).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(layer2Thumb).alpha(1.0f).setDuration(500L).start();
        LinearLayout keywords = (LinearLayout) layer2Thumb.findViewById(R.id.Layer2keywordList);
        animateKeywordList(keywords);
    }

    /**
     * Target of the "dirButtonAngle" animators; NewApi is suppressed because these setters use
     * view properties that arrived in Honeycomb.
     */
    @SuppressLint("NewApi")
    public void setDirButtonAngle(float degree) {
        directionButton.setRotation(degree);
    }

    @SuppressLint("NewApi")
    public void setLayer1Alpha(float alpha) {
        layer1.setAlpha(alpha);
    }

    @SuppressLint("NewApi")
    public void setLayer1Scale(float scale) {
        layer1.setScaleX(scale);
        layer1.setScaleY(scale);
    }

    /**
     * Target of the "layer2TopMargin" animators: each frame edits the params in place and requests
     * a layout. Before Honeycomb, the gravity is forced to TOP and the parent is asked to lay out
     * as well.
     */
    public void setLayer2TopMargin(int margin) {
        LayoutParams layer2Params = (LayoutParams) layer2.getLayoutParams();
        layer2Params.topMargin = margin;
        layer2.requestLayout();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            layer2Params.gravity = Gravity.TOP;
            layer2.getParent().requestLayout();
        }
    }

    private void setThumbViewLocationY(float height) {
        layer2Thumb.setTranslationY(height);
    }

    public LayerContainer(Context context) {
        super(context);
    }

    public LayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any state other than 0 toggles back to 0.
     */
    public void toggleLayerState() {
        if (layerState == 0) {
            setLayerState(1);
        } else {
            setLayerState(0);
        }
    }

    public void restoreLayer() {
        // Picks the animated path on Honeycomb and later; both paths set layerState to 0 before
        // animating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animateRestoreLayer();
        } else {
            restoreLayerLegacy();
        }
    }

    public void showKeywordList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animateShowKeywordList();
        } else {
            showKeywordListLegacy();
        }
    }

    public int getLayerState() {
        return layerState;
    }

    /**
     * Binding waits until inflation has finished so that findViewById can see the children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            measureLayers(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureLayers(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setLayerState(int state) {
        // Asking for the current state does nothing, and values other than 0 and 1 are ignored, so
        // layerState only ever holds 0 or 1.
        if (layerState != state) {
            switch (state) {
                case 0:
                    restoreLayer();
                    break;
                case 1:
                    showKeywordList();
                    break;
            }
        }
    }

}
