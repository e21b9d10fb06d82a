/*
 * List view that feeds its touches into the owning SlideLayer's state and gesture detectors, and
 * lets the list scroll itself only while currentTop is 0. Nothing is handled while the layer is
 * animating.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.view.MotionEvent;
import ptr.listener.DropDownListView;

class SlideTouchInterceptor extends DropDownListView {
  final SlideLayer owner;

  public SlideTouchInterceptor(SlideLayer layer, Context context) {
    super(context);
    owner = layer;
  }

  public boolean onTouchEvent(MotionEvent ev) {

    boolean result = false;

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      owner.gestureActive = true;
    }

    if (ev.getAction() == MotionEvent.ACTION_UP) {
      owner.gestureActive = false;
      super.onTouchEvent(ev);

      if (owner.isSlidingTop) {
        owner.isSlidingTop = false;
      }
    }

    if (!owner.animating) {

      if (owner.touchTopEnabled) {

        // Once the top is sliding or fully closed, top-touch mode ends and the event returns false
        // without reaching the detectors or the list below.
        if (owner.isSlidingTop || owner.currentTop == 0) {
          owner.touchTopEnabled = false;
          owner.savedEvent = null;
          owner.listAtTop = true;

          return result;
        } else {
          if (ev.getAction() == MotionEvent.ACTION_UP) {
            owner.lastRawY = -10000.0F;
            owner.touchTopEnabled = false;
            owner.savedEvent = null;
            owner.listAtTop = true;
          }

          owner.handleTouch(ev);

          // On the first move in this mode, savedEvent is replayed into the detector before the
          // current event, so the detector sees the gesture from its start.
          if (ev.getAction() == MotionEvent.ACTION_MOVE && owner.listAtTop) {
            owner.bottomGestureDetector.onTouchEvent(owner.savedEvent);
            owner.listAtTop = false;
          }

          owner.bottomGestureDetector.onTouchEvent(ev);
        }
      }

      if (owner.currentTop == 0) {
        owner.topGestureDetector.onTouchEvent(ev);
        // Only here does the list's own result come back; every other path returns false.
        result = super.onTouchEvent(ev);
      }
    }

    return result;
  }
}
