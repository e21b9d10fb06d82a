/*
 * Pager with two switches over its touch handling. While showing is set, it claims every touch and
 * also feeds each one to a gesture detector built around a HackyTapListener. While only the
 * slide-show flag is set, it never intercepts, which leaves gestures to its children. Otherwise it
 * behaves as a normal pager.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private boolean showing = false;
    private boolean slideShowNative = false;
    private GestureDetectorCompat gestureDetector;
    private final GestureDetector.SimpleOnGestureListener gestureListener = new HackyTapListener(this);

    public HackyViewPager(Context context) {
        super(context);
        initGestureDetector();
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // showing takes priority over slideShowNative when both are set.
            if (showing) {
                return true;
            }
            if (slideShowNative) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showing) {
            // The detector sees each event before the pager's own handling, and only while showing
            // is set.
            gestureDetector.onTouchEvent(ev);
        }
        
        return super.onTouchEvent(ev);
    }
    
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setSlideShowNativeResult(boolean slideShowNative) {
        this.slideShowNative = slideShowNative;
    }
}
