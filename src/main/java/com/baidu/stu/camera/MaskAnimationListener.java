/*
 * When the animation it listens to ends, it starts the mask view's scan animation again if
 * scanning is still true. Clearing that flag ends the loop.
 */
package com.baidu.stu.camera;

import android.view.animation.Animation;

class MaskAnimationListener implements Animation.AnimationListener {
    final CameraMaskView view;

    MaskAnimationListener(CameraMaskView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.scanning)
            view.startScanAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
