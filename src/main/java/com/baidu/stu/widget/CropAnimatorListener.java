/*
 * Tears down a CropView when its dismiss animation stops: on end or cancel it drops both bitmaps,
 * empties the image view and detaches the mask canvas so nothing is drawn.
 */
package com.baidu.stu.widget;

import android.animation.Animator;

class CropAnimatorListener implements Animator.AnimatorListener {
    private final CropView cropView;
    CropAnimatorListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel repeats the end teardown, so an interrupted dismiss still clears everything.
        cropView.srcBitmap = null;
        cropView.maskBitmap = null;
        cropView.imageView.setImageBitmap(null);
        cropView.maskView.clearCanvas();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        cropView.srcBitmap = null;
        cropView.maskBitmap = null;
        cropView.imageView.setImageBitmap(null);
        cropView.maskView.clearCanvas();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // empty
    }
}
