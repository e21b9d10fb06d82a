/*
 * A row layout that forwards a cancelled touch to an attached SlideLayer. On ACTION_DOWN it keeps
 * a copy of the event; on ACTION_CANCEL it passes that copy to slideLayer.setTouchState(true,
 * ...). Nothing happens when slideLayer is null.
 */
package com.baidu.stu.result.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.stu.widget.SlideLayer;

public class GoodsListItem extends RelativeLayout {
    public SlideLayer slideLayer = null;
    private MotionEvent downEvent;

    public GoodsListItem(final Context context) {
        super(context);
    }

    public GoodsListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Cancel is checked before down, so the event passed is the copy from the most recent
        // ACTION_DOWN.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL && slideLayer != null) {
            slideLayer.setTouchState(true, downEvent);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy is kept, since the framework may reuse the MotionEvent object it passed in.
            downEvent = MotionEvent.obtain(ev);
        }
        return super.onTouchEvent(ev);
    }
}
