/*
 * Finishes the result bar's slide-in. After the base visibility handling it hides the loading view
 * and draws the request's detect points, then may apply the stored detection result.
 */
package com.baidu.stu.slideshow;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.stu.anim.AnimationVisibilityListener;

class ResultAnimationListener extends AnimationVisibilityListener {

    final SlideShowLoadTask task;
    private final SearchTarget request;

    ResultAnimationListener(SlideShowLoadTask task, View view, boolean show, SearchTarget request) {
        super(view, show);
        this.task = task;
        this.request = request;
    }

    /**
     * Runs when the scrawl bar slide ends. The processing animation plays only while state is 0
     * and detection set a nonzero mode.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        task.host.activity.loadingView.setVisibility(View.INVISIBLE);
        // Points are drawn before applyDetectResult, which receives the mode together with the
        // selected and hovered items kept on the request.
        task.host.activity.showDetectPoints(request);
        if (this.request.state == 0
                && this.request.detectHolder.mode != 0) {
            task.host.activity.applyDetectResult(
                    this.request.detectHolder.mode, this.request.detectHolder.selectedItem, this.request.detectHolder.hoveredItem);
        }
    }
}
