/*
 * A list row container that keeps a copy of the last ACTION_DOWN it saw. When a gesture is
 * cancelled, it passes that copy to the public slideLayer so the layer can reset its touch state.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * GoodsList item父视图 监听cancel事件
 *
 */
public class GoodsListItem extends RelativeLayout {
    public SlideLayer slideLayer = null;
    private MotionEvent lastDownEvent;

    public GoodsListItem(Context context) {
        super(context);
    }

    public GoodsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (slideLayer != null) {
                // If a cancel arrives before any down, lastDownEvent is still null and null is
                // passed on.
                slideLayer.setTouchState(true, lastDownEvent);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // obtain makes a copy because the framework recycles the original event after
            // dispatch; each new down replaces the stored copy.
            lastDownEvent = MotionEvent.obtain(event);
        }

        return super.onTouchEvent(event);
    }
}
