/*
 * RelativeLayout that treats every touch reaching its own onTouchEvent as handled, so touches on
 * its empty area stop there instead of reaching views behind.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 这个 RelativeLayout 放入到 SlideLayer 中后，是不能接受用户触屏事件的
 */
public class UnTouchableRelativeLayout extends RelativeLayout {

    public UnTouchableRelativeLayout(Context context) {
        super(context);
    }

    public UnTouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children still see events first through normal dispatch; only touches they leave unhandled
     * arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // intercept
    }
}
