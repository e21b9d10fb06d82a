/*
 * Draws a row of five identical dot images that fade in one after another as a progress effect.
 * Every constructor calls initViews, which builds the dots and adds them to this horizontal
 * layout. onVisibilityChanged drives the effect: the staggered alpha animations start each time
 * the view becomes visible, and they are cleared whenever it stops being visible. The last dot's
 * animation gets a DeleteAnimationListener that is given this layout, and a DeleteHandler built
 * with this layout is held in a field.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.idl.stu.util.DensityUtil;
import com.baidu.stu.R;

/**
 * 删除本地 正在删除
 *
 */
public class DeleteProcessLayout extends LinearLayout {
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    Handler handler = new DeleteHandler( this);

    public DeleteProcessLayout(Context context) {
        super(context);
        initViews(context);
    }

    public DeleteProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DeleteProcessLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Each dot gets its own AlphaAnimation from fully transparent to opaque over 800 ms, with
     * start offsets stepping by 200 ms: dot1 at 0, dot2 at 200, dot3 at 400, dot4 at 600 and dot5
     * at 800, so the row lights up left to right and dot5 finishes at 1600 ms. No repeat count is
     * set, so each plays once. fillAfter keeps each dot opaque after it ends.
     */
    final void startAnimations() {
        // start dot1
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(800);
        animation1.setRepeatMode(AlphaAnimation.REVERSE);
        animation1.setInterpolator(new DeleteInterpolator());
        animation1.setFillAfter(true);
        dot1.startAnimation(animation1);

        AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(800);
        animation2.setStartOffset(200);
        animation2.setRepeatMode(AlphaAnimation.REVERSE);
        animation2.setInterpolator(new DeleteInterpolator());
        animation2.setFillAfter(true);
        dot2.startAnimation(animation2);

        AlphaAnimation animation3 = new AlphaAnimation(0.0f, 1.0f);
        animation3.setDuration(800);
        animation3.setStartOffset(400);
        animation3.setRepeatMode(AlphaAnimation.REVERSE);
        animation3.setInterpolator(new DeleteInterpolator());
        animation3.setFillAfter(true);
        dot3.startAnimation(animation3);
        
        AlphaAnimation animation4 = new AlphaAnimation(0.0f, 1.0f);
        animation4.setDuration(800);
        animation4.setStartOffset(600);
        animation4.setRepeatMode(AlphaAnimation.REVERSE);
        animation4.setInterpolator(new DeleteInterpolator());
        animation4.setFillAfter(true);
        dot4.startAnimation(animation4);
        
        AlphaAnimation animation5 = new AlphaAnimation(0.0f, 1.0f);
        animation5.setDuration(800);
        animation5.setStartOffset(800);
        animation5.setRepeatMode(AlphaAnimation.REVERSE);
        animation5.setInterpolator(new DeleteInterpolator());
        animation5.setFillAfter(true);
        dot5.startAnimation(animation5);
        
        long delayMillis = System.currentTimeMillis();

        
        // Only the last-starting animation is listened to, so its end marks the end of the whole
        // row. Attaching the listener after startAnimation still catches its start and end,
        // because the animation only begins running when the view next draws.
        animation5.setAnimationListener(new DeleteAnimationListener(this));
    }

    /**
     * All five dots share this one LayoutParams object: wrap_content with 8 dp left and right
     * margins, so neighbouring dots sit 16 dp apart. Changing lp changes every dot.
     */
    private void initViews(Context context) {
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.HORIZONTAL);

        lp.leftMargin = DensityUtil.dpToPx(getContext(), 8);
        lp.rightMargin = DensityUtil.dpToPx(getContext(), 8);

        dot1 = new ImageView(context);
        dot1.setImageResource(R.drawable.setting_deleting_animation);
        dot1.setLayoutParams(lp);

        dot2 = new ImageView(context);
        dot2.setImageResource(R.drawable.setting_deleting_animation);
        dot2.setLayoutParams(lp);

        dot3 = new ImageView(context);
        dot3.setImageResource(R.drawable.setting_deleting_animation);
        dot3.setLayoutParams(lp);
        
        dot4 = new ImageView(context);
        dot4.setImageResource(R.drawable.setting_deleting_animation);
        dot4.setLayoutParams(lp);
        
        dot5 = new ImageView(context);
        dot5.setImageResource(R.drawable.setting_deleting_animation);
        dot5.setLayoutParams(lp);
        

        addView(dot1);
        addView(dot2);
        addView(dot3);
        addView(dot4);
        addView(dot5);
    }

    /**
     * The null checks cover a call that comes before initViews has assigned the dots.
     */
    private void clearAnimations() {
        if (dot1 != null) {
            dot1.clearAnimation();
        }
        if (dot2 != null) {
            dot2.clearAnimation();
        }
        if (dot3 != null) {
            dot3.clearAnimation();
        }
        if (dot4 != null) {
            dot4.clearAnimation();
        }
        if (dot5 != null) {
            dot5.clearAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility is the new value for changedView, which may be this layout or one of its
        // ancestors. INVISIBLE or GONE stops the dots, and each return to VISIBLE restarts the
        // sequence from dot1.
        if (visibility == View.VISIBLE) {
            startAnimations();
        } else {
            clearAnimations();
        }
    }
}
