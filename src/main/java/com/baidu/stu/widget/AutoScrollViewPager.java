/*
 * Pager that can move to the next page on a timer and can wrap around at either end.
 * startAutoScroll and scheduleNext post message 0 to a handler built in init, stopAutoScroll
 * removes it, and scrollToNext moves one page in the chosen direction. A touch can pause the timer
 * and the matching release restarts it. At the first or last page, the slide border mode decides
 * whether the parent takes the gesture or the pager jumps to the other end. Page changes animate
 * through a scaled scroller swapped in by reflection.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager{

    private Handler handler;
    /**
     * 0 scrolls backward and any other value scrolls forward, which getDirection reports as 1.
     */
    private int direction = 1;
    /**
     * Delay in milliseconds before each scheduled message; 1500 by default.
     */
    long interval = 1500L;
    private boolean cycle = true;
    private boolean stopWhenTouch = true;
    /**
     * The values 1 and 2 turn on the border handling in onTouchEvent; any other value leaves it
     * off.
     */
    private int slideBorderMode = 0;
    private boolean borderAnimation = true;

    private boolean scrolling = false;
    /**
     * Set only when a touch-down stopped a running scroll, so the later touch-up knows it should
     * restart it.
     */
    private boolean touchStopped = false;

    private float lastX = 0f;
    private float downX = 0f;

    private ScaledScroller scroller = null;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new PagerAutoScrollHandler(this);
        replaceScroller();
    }

    // Swaps the pager's private scroller for one whose duration can be scaled.
    private void replaceScroller() {
        // Reads ViewPager's private mScroller field and its static sInterpolator field. If a field
        // lookup fails, the error is printed, the stock scroller stays in place and the scroller
        // field stays null.
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // The new scroller reuses the pager's own static interpolator.
            this.scroller = new ScaledScroller(getContext(),
                    (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start to auto scroll
     */
    public void startAutoScroll() {
        scrolling = true;
        // Each start waits one full interval before the first message is sent.
        scheduleNext(interval);
    }

    public int getDirection() {
        return (direction == 0 ? 0 : 1);
    }

    public long getInterval() {
        return interval;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * stop auto scroll
     */
    public void stopAutoScroll() {
        scrolling = false;
        handler.removeMessages(0);
    }

    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // With no adapter, or when getCount() is 1 or less, nothing happens.
        if (adapter == null
                || (totalCount = adapter.getCount()) <= 1) {
            return;
        }

        // Example with 5 pages: forward from page 4 gives 5, which equals the count, so with cycle
        // on the pager goes to page 0 using borderAnimation. Backward from page 0 gives -1, so it
        // goes to page 4. With cycle off the pager stays where it is at either end.
        int nextItem = (direction == 0) ? currentItem - 1 : currentItem + 1;
        if (nextItem < 0) {
            if (cycle) {
                setCurrentItem(totalCount - 1, borderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stopWhenTouch) {
            // Only a touch that stopped a running scroll resumes it on ACTION_UP, and only once.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && scrolling) {
                touchStopped = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && touchStopped) {
                touchStopped = false;
                startAutoScroll();
            }
        }

        // conflict the scroll direction with parent
        if (slideBorderMode == 2
                || slideBorderMode == 1) {
            // downX is fixed on ACTION_DOWN while lastX follows every event, so the comparison
            // covers the whole drag so far.
            lastX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = lastX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            // && binds tighter than ||, so this matches two cases: a rightward or still drag on
            // the first page, and a leftward or still drag on the last page.
            if (currentItem == 0 && downX <= lastX || currentItem == pageCount - 1
                    && downX >= lastX) {
                // Mode 2 hands the gesture to the parent. Mode 1 jumps to the mirrored page and
                // keeps the gesture: with 5 pages, page 0 goes to 4 and page 4 goes to 0.
                if (slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        setCurrentItem(pageCount - currentItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(ev);
            }
        }
        // Outside the border case the parent is kept from intercepting, so drags stay with the
        // pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    void scheduleNext(long delayTimeInMills) {
        // Removing the message first keeps at most one message 0 pending, so repeated calls
        // restart the delay instead of stacking messages.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    public void setBorderAnimation(boolean animation) {
        borderAnimation = animation;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Delegates to the scroller swapped in by replaceScroller.
     */
    public void setScrollDurationFactor(double factor) {
        scroller.setScaleFactor(factor);
    }
    public void setSlideBorderMode(int value) {
        slideBorderMode = value;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        stopWhenTouch = stopScrollWhenTouch;
    }
}
