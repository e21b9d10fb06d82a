/*
 * Fling handler for a SlideLayer that picks hide or show from the raw vertical travel of the
 * gesture rather than from the velocity sign, and it applies no minimum speed.
 */
package com.baidu.stu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideVerticalGestureListener implements GestureDetector.OnGestureListener {
  final SlideLayer owner;

  SlideVerticalGestureListener(SlideLayer layer) {
    owner = layer;
  }

  public boolean onDown(MotionEvent e) {
    return false;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    boolean fling = true;

    if (owner.animating || owner.currentTop == 0) {
      fling = false;
    } else {

      velocityY = Math.abs(velocityY);

      // Raw Y going from 300 to 200 gives -100, so a layer with currentTop above 0 hides at the
      // absolute fling speed.
      if (!owner.animating && e2.getRawY() - e1.getRawY() < 0 && owner.currentTop > 0) {
        owner.animateHide(velocityY);
      } else if (!owner.animating && e2.getRawY() - e1.getRawY() > 0 && owner.currentTop < owner.topHeight) {
        owner.animateShow(velocityY);
      } else fling = false;
    }

    return fling;
  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  public void onShowPress(MotionEvent e) {
  }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }
}
