/*
 * Incoming-slide listener with the same start and end steps as SetCurrentViewListener, plus a
 * debug log line once inAnimation is cleared at the end.
 */
package com.baidu.stu.widget.switcher;

import android.view.animation.Animation;

import com.baidu.idl.stu.util.StuLogger;

class SetCurrentViewLogListener implements Animation.AnimationListener {
  final PageSlider owner;

  SetCurrentViewLogListener(PageSlider slider) {
    owner = slider;
  }

  public void onAnimationEnd(Animation animation) {
    owner.pager.setCurrentView(owner.view);
    owner.pager.inAnimation = false;
    owner.view.getAnimation().setAnimationListener(null);
    StuLogger.debug("foo", "mInAnimation set to false");
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
    // While this flag is set, showNext and showPrevious return 0 at once.
    owner.pager.inAnimation = true;
  }
}
