/*
 * A pager whose touch handling can be switched off through the Touchable interface. While
 * setTouchable(false) is in effect, it neither consumes touches nor intercepts drags, so swiping
 * between pages stops.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.stu.widget.HackyViewPager;

/**
 * 单张物品查看，防止滑出ViewPager
 *
 */
public class GoodsDetailViewPager extends HackyViewPager implements Touchable {
    private boolean touchable = true;
    
    public GoodsDetailViewPager(final Context context) {
        super(context);
    }
    
    public GoodsDetailViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (touchable) {
            return super.onTouchEvent(ev);
        }
        // Returning false tells the framework the event was not consumed, so the event goes back
        // to the parent views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Nor is a drag taken from the pages while not touchable.
        return touchable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setTouchable(final boolean enable) {
        touchable = enable;
    }
}
