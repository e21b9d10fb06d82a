/*
 * Tap-to-focus for scan mode 1. On touch down it places the focus image centred on the finger and
 * clamped inside topContainer. On touch up it starts autofocus and plays a shrink animation of the
 * focus image at that spot. Events in other modes, or with no camera, are not consumed.
 */
package com.baidu.stu.camera;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class FocusTouchListener implements View.OnTouchListener {
    private float startX;
    private float startY;
    final CameraFragment fragment;

    FocusTouchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    private void playFocusAnimation() {
        // The start and end points are the same, so the translation only holds the image at
        // startX/startY. Meanwhile it scales from 2x to 1x around its own centre over 700 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, startX, startY, startY);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(700);
        fragment.focusImage.clearAnimation();
        fragment.focusImage.startAnimation(animationSet);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.scanMode == 1 && fragment.cameraDevice != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: a 100-wide image and a tap at x=30 give startX=-20, which is clamped to
                // 0. In a 720-wide container, a tap at x=700 gives 650, and since 650+100 exceeds
                // 720 it becomes 620.
                startX = event.getX() - fragment.focusImage.getWidth() / 2.0F;
                startY = event.getY() - fragment.focusImage.getHeight() / 2.0F;
                if (startX < 0.0F)
                    startX = 0.0F;
                if (startY < 0.0F)
                    startY = 0.0F;
                if (startX + fragment.focusImage.getWidth() > fragment.topContainer.getWidth())
                    startX = fragment.topContainer.getWidth() - fragment.focusImage.getWidth();
                if (startY + fragment.focusImage.getHeight() > fragment.topContainer.getHeight())
                    startY = fragment.topContainer.getHeight() - fragment.focusImage.getHeight();
                // The down event must be consumed for the matching up event to reach this
                // listener.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                fragment.startAutoFocus();
                playFocusAnimation();
                return true;
            }
        }
        return false;
    }
}
