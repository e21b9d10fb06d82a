/*
 * Frame that hosts a MyViewPagerNeo and animates its own width toward the width of each page the
 * pager slides in. setAdapter measures every page and fixes the width to the widest one; onMeasure
 * then gives each child exactly that width and the full height. The next and previous calls ask
 * the pager to slide first, then start an ObjectAnimator on the LayoutWidth property, which
 * reaches setLayoutWidth. The pager is found in onFinishInflate, so these calls must come after
 * inflation.
 */
package com.baidu.stu.widget.switcher;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.baidu.stu.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class ContainerView extends FrameLayout {
  private int adapterWidth;

  final int animDurationBase = 300;
  private MyViewPagerNeo pager;
  int position = 0;

  public ContainerView(Context context) {
    super(context);
  }

  public ContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ContainerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private int durationFor(int distance) {
    // Time grows at 1000 ms per animDurationBase pixels and is capped at 600: a 120 px change
    // takes 400 ms, and a 240 px change would take 800 ms, so it is cut to 600.
    int duration = 1000 * distance / animDurationBase;
    return Math.min(duration, 600);
  }

  private int maxChildWidth(PagerAdapter adapter) {
    int count = adapter.getCount();

    int width = 0;
    // Each page is created through the adapter and measured with no width limit; an empty adapter
    // gives 0.
    for (int i = 0; i < count; i++) {
      View child = (View) adapter.instantiateItem(this, i);
      child.measure(
          MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));

      int childWidth = child.getMeasuredWidth();

      if (width < childWidth) {
        width = childWidth;
      }
    }

    return width;
  }

  private void bindViews() {
    pager = (MyViewPagerNeo) findViewById(R.id.viewpager);
  }

  public void animateToNext() {
    int adapterWidth = pager.showNext();
    // A width of 0 means the pager started no slide, so the current width is kept.
    if (adapterWidth != 0) {
      ObjectAnimator animator = ObjectAnimator.ofInt(this, "LayoutWidth", new int[] {
          getLayoutParams().width, adapterWidth
      }).setDuration(durationFor(Math.abs(getLayoutParams().width - adapterWidth)));
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.start();
    }
  }

  public void animateToPrevious() {
    int adapterWidth = pager.showPrevious();
    if (adapterWidth != 0) {
      int currentWidth = getLayoutParams().width;
      ObjectAnimator animator = ObjectAnimator.ofInt(this, "LayoutWidth", new int[] {
          currentWidth, adapterWidth
      }).setDuration(durationFor(Math.abs(currentWidth - adapterWidth)));
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.start();
    }
  }

  public int getCount() {
    return pager.adapter != null ? pager.adapter.getCount() : 0;
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both spec sizes are taken whatever their mode, so this frame fills whatever space the parent
    // offers.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);

    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);

      int childWidthMeasureSpec =
          MeasureSpec.makeMeasureSpec(adapterWidth, MeasureSpec.EXACTLY);
      int childHeightMeasureSpec =
          MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
  }

  public void setAdapter(PagerAdapter adapter) {
    // Layout params must already exist, so the view has to be inflated into a parent before this
    // runs.
    adapterWidth = maxChildWidth(adapter);
    getLayoutParams().width = adapterWidth;
    requestLayout();
    pager.setAdapter(adapter);
  }

  public void setLayoutWidth(int width) {
    getLayoutParams().width = width;
    requestLayout();
  }
}
