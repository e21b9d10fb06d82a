/*
 * Gesture callbacks for a SlideLayer that turn fast vertical flings into hide or show animations.
 * They also turn a short downward pull at the very top of the list into a show. All state is read
 * from and written to the owning layer.
 */
package com.baidu.stu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SlideEdgeGestureListener implements GestureDetector.OnGestureListener {
  final SlideLayer owner;

  SlideEdgeGestureListener(SlideLayer layer) {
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

      float speed = Math.abs(velocityY);

      // A fling needs more than 400 px/s vertically: velocityY -600 with currentTop 50 calls
      // animateHide(600), while velocityY 300 starts nothing and returns false.
      if (!owner.animating && velocityY < 0 && owner.currentTop > 0 && speed > 400) {
        owner.animateHide(speed);
      } else if (!owner.animating && velocityY > 0 && owner.currentTop < owner.topHeight && speed > 400) {
        owner.animateShow(speed);
      } else fling = false;
    }
    return fling;
  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    // Pull distance builds up only while currentTop is 0 and the list shows its first item; any
    // other case resets pullDistance.
    if (owner.currentTop == 0 && owner.firstVisibleItem == 0) {

      View topView = owner.bottomAdapter.getCurrentView();
      // GestureDetector gives distanceY as previous minus current position, so a negative value
      // means the finger moved down; a top view whose bottom is at least its height is fully
      // shown.
      if (topView != null && topView.getBottom() >= topView.getHeight() && distanceY < 0 && !owner.touchTopEnabled) {

        owner.pullDistance += distanceY;
        // Two moves of -3 sum to -6 and cross -5, so the show starts, lastRawY is set to -10000
        // and the accumulator restarts at 0.
        if (owner.pullDistance <= -5) {
          owner.animateShow(-1);
          owner.lastRawY = -10000.0F;
          owner.isSlidingTop = true;
          owner.pullDistance = 0;
        }
      } else {
        owner.pullDistance = 0;
      }
    } else {
      owner.pullDistance = 0;
    }

    return false;
  }

  public void onShowPress(MotionEvent e) {
  }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }
}
