package com.baidu.stu.widget.switcher;

import android.view.animation.Animation;

class RemoveViewAndResetListener implements Animation.AnimationListener {
  final PageSlider owner;

  RemoveViewAndResetListener(PageSlider slider) {
    owner = slider;
  }

  /**
   * Removes the outgoing view and, unlike RemoveViewListener, also clears inAnimation.
   */
  public void onAnimationEnd(Animation arg0) {
    owner.removeViewCompat(owner.view);
    owner.pager.inAnimation = false;
    owner.view.getAnimation().setAnimationListener(null);
  }

  public void onAnimationRepeat(Animation arg0) {
  }

  public void onAnimationStart(Animation arg0) {
  }
}
