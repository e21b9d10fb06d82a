/*
 * A blank view whose onTouchEvent always returns true, so it consumes every touch it receives and
 * none reach the views below it.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraProcessView extends View {

    public CameraProcessView(Context context) {
        super(context);
    }

    public CameraProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截onTouch事件
        return true;
    }

}
