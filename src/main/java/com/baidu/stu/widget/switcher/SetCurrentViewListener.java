/*
 * Marks the pager busy when an incoming slide starts. When the slide ends, it makes the page
 * current, clears the flag and detaches itself from the animation.
 */
package com.baidu.stu.widget.switcher;

import android.view.animation.Animation;

class SetCurrentViewListener implements Animation.AnimationListener {
  final PageSlider owner;

  SetCurrentViewListener(PageSlider slider) {
    owner = slider;
  }

  public void onAnimationEnd(Animation animation) {
    owner.pager.setCurrentView(owner.view);
    owner.pager.inAnimation = false;
    owner.view.getAnimation().setAnimationListener(null);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
    owner.pager.inAnimation = true;
  }
}
