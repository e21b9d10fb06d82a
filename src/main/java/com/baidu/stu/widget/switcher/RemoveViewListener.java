/*
 * Removes the outgoing page when its slide ends and detaches itself from the animation;
 * inAnimation is left for the incoming page's listener to clear.
 */
package com.baidu.stu.widget.switcher;

import android.view.animation.Animation;

class RemoveViewListener implements Animation.AnimationListener {
  final PageSlider owner;

  RemoveViewListener(PageSlider slider) {
    owner = slider;
  }

  public void onAnimationEnd(Animation animation) {
    owner.removeViewCompat(owner.view);
    owner.view.getAnimation().setAnimationListener(null);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
