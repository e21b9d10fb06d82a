/*
 * A HackyViewPager whose dragging can be switched off through the Touchable interface; when the
 * flag is false it neither handles nor intercepts touches.
 */
package com.baidu.stu.result.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.stu.widget.HackyViewPager;
import com.baidu.stu.widget.Touchable;

public class GoodsDetailViewPager extends HackyViewPager implements Touchable {

    private boolean touchable = true;

    public GoodsDetailViewPager(Context context) {
        super(context);
    }

    public GoodsDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it falls through to the parent views.
        if (touchable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it does not take a drag from its pages either.
        return touchable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
