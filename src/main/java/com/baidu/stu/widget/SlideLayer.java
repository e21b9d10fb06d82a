/*
 * Two-part sliding layout: a top RelativeLayout and a list stacked in one FrameLayout, with the
 * list's top edge at currentTop, between 0 (top area covered) and topHeight (top area fully
 * shown). onLayout gets topHeight from a pixel or fraction attribute and positions both children.
 * Touches below currentTop drag the list through handleTouch, which lays out the list directly.
 * animateHide and animateShow move it to 0 or topHeight with value animators and shared listeners.
 * Touchable views in the top area are collected and switched on or off as the list covers or
 * uncovers them. While animating is true, onLayout and onTouchEvent leave positions alone.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.stu.Styleable;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class SlideLayer extends FrameLayout {

    //============================ fields ====================================

    /**
     * 顶部区域的高度（像素），取决于 "topHeight" 属性；如果设置的是比例的话，这个值会动态调整
     */
    int topHeight = -1;
    /**
     * 底部区域的高度（像素）
     */
    private int bottomHeight = -1;
    /**
     * 当前的 top 值（底部区域顶部的位置）；可移动的高度范围是 [0 -- topHeight]
     */
    int currentTop = -1;

    /**
     * topHeight 的比例值，取决于 "topHeight" 属性；如果是像素值的话，这个值会动态调整
     */
    private float topRatio = -1f;
    /**
     * bottomHeight 的比例值
     */
    private float bottomRatio = -1f;
    /**
     * 重置整体布局
     */
    private boolean needsReset = false;

    /**
     * 正在动画当中
     */
    boolean animating = false;

    /**
     * 正在主动上滑的高度？
     */
    boolean isSlidingTop = false;

    /**
     * 顶部区域的元素是否可以接受触屏事件
     */
    boolean touchTopEnabled = false;
    /**
     * 列表是否已经滑到顶端
     */
    boolean listAtTop = true;
    /**
     * 返回的动画方向
     */
    boolean expanding = true;
    /**
     * 快速滑动
     */
    boolean gestureActive = false;

    /**
     * Raw screen Y of the previous event, or -10000 when no drag is being tracked; the first MOVE
     * after that only records a starting point.
     */
    float lastRawY;

    /**
     * 底部区域的 Adapter
     */
    ViewSourceAdapter bottomAdapter;

    /**
     * 上滑 手势控制
     */
    GestureDetectorCompat topGestureDetector;
    /**
     * 下滑 手势控制
     */
    GestureDetectorCompat bottomGestureDetector;

    float pullDistance;
    int firstVisibleItem;
    /**
     * 保存下来待派发的触屏事件
     */
    MotionEvent savedEvent;

    /**
     * Built in code, both topHeight and topRatio stay -1, and onLayout throws a RuntimeException
     * unless topHeight is set before layout.
     */
    public SlideLayer(Context context) {
        super(context);
        initViews(context, null);
    }

    public SlideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SlideLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void refreshBottom() {
        listView.onBottomComplete();
    }

    /**
     * Only Touchables inside the most recently added view are tracked, because the list is cleared
     * first; v itself is not checked, only its descendants.
     */
    public void addTopView(View v, RelativeLayout.LayoutParams layoutParams) {
        topLayout.addView(v, layoutParams);

        touchableViews.clear();
        if (v instanceof ViewGroup) {
            collectTouchableViews((ViewGroup) v);
        }
    }

    public void setTouchState(boolean enabled, MotionEvent event) {
        touchTopEnabled = enabled;
        savedEvent = event;

        // 强制列表滑到最顶部
        listAtTop = true;
        // A nonzero currentTop means the top area is at least partly shown, so the list jumps to
        // its first row to match listAtTop.
        if (currentTop != 0) {
            listView.setSelection(0);
        }
    }

    /**
     * 一般情况下，顶部区域是不能接受用户触屏事件的。但是也有例外，就是滑动区域中，有一些元素我们还是需要响应的。
     */
    private final List<Touchable> touchableViews = new ArrayList<Touchable>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (topHeight == -1 && topRatio == -1f) {
            throw new RuntimeException("SlideLayer 没有设置 topHeight 或 topHeightRatio");
        }
        // Layout is skipped while animating, so a layout pass can't move the list mid-animation.
        if (!animating) {
            // 动态调整 top 和 bottom 的比例或像素值
            if (topHeight != -1) {
                // 如果是像素值，直接获取
                bottomHeight = getHeight() - topHeight;
                topRatio = topHeight / (float) getHeight();
                bottomRatio = bottomHeight / (float) getHeight();
            } else {
                // 先用 ratio 时计算真实的 top 和 bottom 的高度
                bottomRatio = 1 - topRatio;
                // For example, a height of 1000 and a ratio of 0.4 give topHeight 400 and
                // bottomHeight 600. After this runs, topHeight is no longer -1, so every later
                // layout takes the pixel branch and keeps 400 even if the height changes.
                topHeight = (int) (getHeight() * topRatio);
                bottomHeight = (int) (getHeight() * bottomRatio);
            }

            // 如果说需要重置整体布局，或者处于初始状态的时候，重置 currentTop 至 topHeight 处
            if (currentTop == -1 || currentTop > topHeight || needsReset) {
                currentTop = topHeight;
                needsReset = false;
            }

            LayoutParams lp = (LayoutParams) topLayout.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = topHeight;
            // Children are placed in this layer's own coordinates. The list keeps the layer's full
            // height and is shifted down by currentTop.
            topLayout.layout(0, 0, r - l, topHeight);

            // 底部列表的位置和大小
            listView.layout(0, currentTop, r - l, currentTop + b - t);
        }
    }

    /**
     * 收集满足 instanceof Touchable 的 view 元素。这样的元素，即使 View 的位置在顶部区域内，也是可以接受用户触屏事件的。
     */
    private void collectTouchableViews(ViewGroup v) {
        // Walks every descendant depth-first, so Touchables nested at any depth are found; a
        // Touchable that is also a ViewGroup is both added and searched.
        View child;
        for (int i = 0; i < v.getChildCount(); ++i) {
            child = v.getChildAt(i);
            if (child instanceof Touchable) {
                touchableViews.add((Touchable) child);
            }
            if (child instanceof ViewGroup) {
                collectTouchableViews((ViewGroup) child);
            }
        }
    }

    /**
     * 往上滑，顶部区域隐藏
     */
    final void animateHide(float velocity) {
        animating = true;
        expanding = true;

        // The value passed to setDuration is the distance divided by half the velocity, times 1000, capped
        // at 300. Example: top 300 at velocity 4000 gives 150. A velocity of 0 makes the quotient
        // infinite, which the cast and min turn into 300.
        ValueAnimator anim = ValueAnimator.ofInt(listView.getTop(), 0);
        anim.setDuration(Math.min((int) (listView.getTop() / (velocity / 2) * 1000), 300));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animationListener);
        anim.addListener(animationStateListener);
        anim.start();
    }

    /** 底部列表动画的更新监听 */
    private final AnimatorUpdateListener animationListener = new SlideLayerUpdateListener(this);
    /** animation 的状态监听 */
    private final com.nineoldandroids.animation.Animator.AnimatorListener animationStateListener = new SlideAnimatorListener(this);

    /**
     * 拉下列表，顶部区域显示
     *
     * @param velocity 拉下的速度
     */
    final void animateShow(float velocity) {
        animating = true;
        expanding = false;

        // Top-area Touchables are switched on at the start, so they respond as soon as the area
        // appears.
        setTouchableTopViews(true);

        // A velocity of -1 means no fling speed is known, and a flat 300 ms is used. Otherwise
        // topHeight 400, currentTop 100 and velocity 3000 give 300 / 1500 * 1000 = 200 ms.
        ValueAnimator anim = ValueAnimator.ofInt(listView.getTop(), topHeight);
        if (velocity != -1) {
            anim.setDuration(Math.min((int) ((topHeight - currentTop) / (velocity / 2) * 1000), 300));
        } else {
            anim.setDuration(300);
        }

        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animationListener);
        anim.addListener(animationStateListener);
        anim.start();
    }

    /**
     * 根据触屏事件来绘制布局和底部列表的位置。
     */
    final void handleTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = e.getRawY();
                // Touchables stay off for the whole drag, so the top controls don't react while
                // the list moves.
                setTouchableTopViews(false);
                break;
            case MotionEvent.ACTION_UP:
                lastRawY = -10000;
                // 根据抬起手指时候的位置，判断顶部区域的元素是否可以点击
                if (currentTop < topHeight - 20 * getResources().getDisplayMetrics().density) {
                    setTouchableTopViews(false);
                } else {
                    setTouchableTopViews(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastRawY != -10000) {
                    // Raw screen coordinates keep the delta independent of the list, which moves
                    // between events.
                    float deltaY = e.getRawY() - lastRawY;
                    lastRawY = e.getRawY();
                    // Upward moves shrink currentTop down to 0 and downward moves grow it up to
                    // topHeight; movement past either end is dropped.
                    if (deltaY < 0 && currentTop > 0) {
                        // int += float truncates toward zero: currentTop 100 with deltaY -2.7
                        // gives 97, so each event can drop up to one pixel of movement.
                        currentTop += deltaY;
                        if (currentTop <= 0) {
                            currentTop = 0;
                        }
                        // Laying out the list directly moves it at once, without a full layout
                        // pass; its bottom goes past the layer so its height stays the layer's
                        // height.
                        listView.layout(0, currentTop, getWidth(), getHeight() + currentTop);
                    }
                    if (deltaY > 0 && currentTop < topHeight) {
                        currentTop += deltaY;
                        if (currentTop >= topHeight) {
                            currentTop = topHeight;
                        }
                        listView.layout(0, currentTop, getWidth(), getHeight() + currentTop);
                    }
                } else {
                    lastRawY = e.getRawY();
                }
                break;
            default:
        }
    }

    /**
     * true: 顶部区域的滑动事件，将其事件传递给顶部区域元素
     * false：顶部区域的滑动事件，不将其分发给顶部元素，一般的滑动效果
     *
     * @param needTouchTap 顶部区域可点击的元素是否可以接收用户点击事件
     */
    private void setTouchableTopViews(boolean needTouchTap) {
        for (Touchable t : touchableViews) {
            t.setTouchable(needTouchTap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!animating) {
            // A fling marked by gestureActive goes to topGestureDetector first. The flag clears on
            // ACTION_UP, and if the detector consumes the event, dragging is skipped.
            if (gestureActive) {
                // 快速滑动，交给快速滑动处理
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    gestureActive = false;
                }
                if (topGestureDetector.onTouchEvent(e)) {
                    return true;
                }
            }

            if (e.getY() < currentTop) {
                // 事件在顶部区域上，这里不做处理
            } else {
                // 事件在底部列表上，快速移动列表区域
                handleTouch(e);
            }
        }
        // Returning true every time, ACTION_DOWN included, keeps this layer receiving the rest of
        // the gesture.
        return true;
    }

    /**
     * 初始化布局控件
     */
    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // 从配置中获取 topArea 的高度，可以是百分比（默认），也可以是像素值
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.slideLayer);
            // getFraction with base and pbase of 1 reads both 40% and 40%p as 0.4. Index 1 is the
            // fraction and index 0 the pixel height, and the pixel height wins when both are
            // given.
            topRatio = a.getFraction(1, 1, 1, -1f);
            topHeight = a.getDimensionPixelSize(0, -1);
            if (topHeight != -1) {
                topRatio = -1;
            }
            a.recycle();
        }

        // topLayout 是新添加到 FrameLayout 中的元素
        topLayout = new RelativeLayout(context);
        listView = new SlideTouchInterceptor(this, context);

        // The listener fields used here are set by field initializers, which run right after
        // super() and so before initViews; they are already non-null.
        topGestureDetector = new GestureDetectorCompat(context, topGestureListener);
        bottomGestureDetector = new GestureDetectorCompat(context, bottomGestureListener);

        listView.setOnScrollListener(scrollListener);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDrawSelectorOnTop(false);
        listView.setDividerHeight(0);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        listView.setBackgroundColor(Color.WHITE);
        listView.setAutoLoadOnBottom(true);
        listView.setOnBottomStyle(true);
        listView.setFooterDefaultText("");
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The list is added after the top area, so it draws over it and covers it wherever
        // currentTop is below topHeight.
        addView(topLayout);
        addView(listView);
    }

    private RelativeLayout topLayout;
    SlideTouchInterceptor listView;

    public void setBottomAdapter(ViewSourceAdapter adapter) {
        bottomAdapter = adapter;
        listView.setAdapter(bottomAdapter);

        // Starting at the first row keeps the list in line with listAtTop, which defaults to true.
        listView.setSelection(0);
    }

    private final AbsListView.OnScrollListener scrollListener = new SlideLayerScrollListener(this);

    /**
     * 快速滑动上下滑动控制
     */
    private final GestureDetector.OnGestureListener topGestureListener = new SlideEdgeGestureListener(this);

    private final GestureDetector.OnGestureListener bottomGestureListener = new SlideVerticalGestureListener(this);

    public void setDropDownStyle(boolean dropDownStyle) {
        listView.setDropDownStyle(dropDownStyle);
    }

    public void setHasMore(boolean hasMore) {
        listView.setHasMore(hasMore);
    }

    public void setOnBottomListener(OnClickListener onBottomListener) {
        listView.setOnBottomListener(onBottomListener);
    }
}
