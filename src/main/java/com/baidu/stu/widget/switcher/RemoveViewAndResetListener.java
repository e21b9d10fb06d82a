/*
 * Ends an outgoing slide by removing the page from the pager, clearing inAnimation and detaching
 * itself from the page's animation so it does not fire again.
 */
package com.baidu.stu.widget.switcher;

import android.view.animation.Animation;

class RemoveViewAndResetListener implements Animation.AnimationListener {
  final PageSlider owner;

  RemoveViewAndResetListener(PageSlider slider) {
    owner = slider;
  }

  public void onAnimationEnd(Animation animation) {
    owner.removeViewCompat(owner.view);
    owner.pager.inAnimation = false;
    owner.view.getAnimation().setAnimationListener(null);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
