/*
 * Sends both a confirmed single tap and a double tap on the pager to performClick, so either
 * gesture fires the pager's click listener.
 */
package com.baidu.stu.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 捕获双击、单击
 */
class HackyTapListener extends GestureDetector.SimpleOnGestureListener {

    final HackyViewPager pager;

    HackyTapListener(HackyViewPager pager) {
        super();
        this.pager = pager;
    }

    public boolean onDoubleTap(MotionEvent e) {
        pager.performClick();
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        pager.performClick();
        return false;
    }
}
