/*
 * Animated loading indicator made of four ImageViews stacked at the centre of a RelativeLayout,
 * each sized by its own dimension resource. Visibility drives the animation:
 * setVisibility(VISIBLE) starts three endless rotations and a pulsing fade on the top layer, and
 * any other value clears the animations on the first three layers. The view also consumes the
 * touches it receives, so taps don't reach what lies behind it while loading.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class LoadingView extends RelativeLayout {

    private ImageView layer1;
    private ImageView layer2;
    private ImageView layer3;
    private ImageView layer4;

    public LoadingView(Context context) {
        super(context);
        initLayers();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayers();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayers();
    }

    /**
     * Layers 1 and 3 turn counter-clockwise and layer 2 turns clockwise; each call restarts every
     * animation from its first frame.
     */
    private void startAnimations() {
        startRotateAnimation(layer1, false);
        startRotateAnimation(layer2, true);
        startRotateAnimation(layer3, false);

        startAlphaAnimation(layer4, .3f);
    }
    private void startAlphaAnimation(View v, float minValue) {
        // Fades from fully opaque to 30% and back at 600 ms each way with REVERSE, so one full
        // pulse takes 1200 ms, the same as one rotation.
        AlphaAnimation animation = new AlphaAnimation(1, minValue);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        v.startAnimation(animation);
    }
    private void startRotateAnimation(View v, boolean reverse) {
        // Negative degrees turn counter-clockwise on Android, so reverse=true gives the clockwise
        // turn; a pivot of 0.5 relative to self spins each layer about its own centre.
        RotateAnimation rotate = new RotateAnimation(0f,
                reverse ? 360f : -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1200 ms at constant speed, from the linear interpolator and RESTART
        // from 0 degrees.
        rotate.setDuration(1200);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        v.startAnimation(rotate);
    }
    private void stopAnimations() {
        layer1.clearAnimation();
        layer2.clearAnimation();
        layer3.clearAnimation();
    }

    /**
     * Every constructor calls this; it builds the layers but does not start animating.
     */
    private void initLayers() {
        LayoutParams layer1Params = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_1_width_height),
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_1_width_height));
        layer1Params.addRule(CENTER_IN_PARENT);
        LayoutParams layer2Params = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_2_width_height),
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_2_width_height));
        layer2Params.addRule(CENTER_IN_PARENT);
        LayoutParams layer3Params = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_3_width_height),
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_3_width_height));
        layer3Params.addRule(CENTER_IN_PARENT);
        LayoutParams layer4Params = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_4_width_height),
                getResources().getDimensionPixelSize(R.dimen.widget_loading_layer_4_width_height));
        layer4Params.addRule(CENTER_IN_PARENT);

        layer1 = new ImageView(getContext());
        layer1.setLayoutParams(layer1Params);
        layer1.setImageResource(R.drawable.widget_loading_layer_1);
        layer2 = new ImageView(getContext());
        layer2.setLayoutParams(layer2Params);
        layer2.setImageResource(R.drawable.widget_loading_layer_2);
        layer3 = new ImageView(getContext());
        layer3.setLayoutParams(layer3Params);
        layer3.setImageResource(R.drawable.widget_loading_layer_3);
        layer4 = new ImageView(getContext());
        layer4.setLayoutParams(layer4Params);
        layer4.setImageResource(R.drawable.widget_loading_layer_4);

        // Views are drawn in the order they are added, so layer4 is drawn last and sits on top of
        // the other three.
        addView(layer1);
        addView(layer2);
        addView(layer3);
        addView(layer4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // intercept touch events
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Showing the view again restarts the animations from scratch, and hiding it stops the
        // rotations.
        if (visibility == View.VISIBLE) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }
}
