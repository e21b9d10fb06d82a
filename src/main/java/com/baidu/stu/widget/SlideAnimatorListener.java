/*
 * Settles a SlideLayer when its slide animation ends or is cancelled: animating is cleared, and
 * currentTop snaps to topHeight when expanding is false or to 0 when it is true.
 */
package com.baidu.stu.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class SlideAnimatorListener implements AnimatorListener {
  final SlideLayer owner;

  SlideAnimatorListener(SlideLayer layer) {
    owner = layer;
  }

  public void onAnimationStart(Animator animation) {
  }

  public void onAnimationEnd(Animator animation) {
    // Clearing animating re-enables the fling and touch paths that skip all work while it is set.
    owner.animating = false;
    owner.currentTop = !owner.expanding ? owner.topHeight: 0;
  }

  /**
   * Same result as onAnimationEnd, so either callback leaves the layer in a settled state.
   */
  public void onAnimationCancel(Animator animation) {
    owner.animating = false;
    owner.currentTop = !owner.expanding ? owner.topHeight: 0;
  }

  public void onAnimationRepeat(Animator animation) {
  }
}
