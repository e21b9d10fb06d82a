/*
 * Drives one page of a MyViewPagerNeo through a horizontal TranslateAnimation. A page is added to
 * the pager when it slides in and removed when it slides out. Each slide measures the page against
 * the pager's height and attaches a listener. At the end, that listener updates the pager's
 * current view, its inAnimation flag or its children.
 */
package com.baidu.stu.widget.switcher;

import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

class PageSlider {

  final MyViewPagerNeo pager;
  final int durationBase = 300;
  private Interpolator interpolator;
  View view;

  public PageSlider(MyViewPagerNeo pager, View view) {
    this.pager = pager;
    this.interpolator = new AccelerateDecelerateInterpolator();
    this.view = view;
  }

  private int durationFor(int distance) {
    // 1000 ms per durationBase pixels, at most 600, so a 150 px page slides in 500 ms.
    int duration = 1000 * distance / durationBase;
    return Math.min(duration, 600);
  }

  final void removeViewCompat(View view) {
    // From API 16 the view is removed at once; below that, removal is posted to the pager's queue
    // and runs after the current callback returns.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      pager.removeView(view);
    } else {
      pager.post(new RemoveViewRunnable(this, view));
    }
  }

  private void measureForSlide(View view) {
    int childWidthMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(FrameLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
    // 子控件高度恒等于父控件高度
    int childHeightMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(pager.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
    // 首先让子控件自己量测自己
    view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  private void attachView() {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
    view.setBackgroundColor(0xB33793CD);// 70% alpha
    pager.addView(view, params);
    ++pager.addedViewCount;
  }

  public void slideInFromLeft() {
    measureForSlide(view);
    attachView();
    TranslateAnimation anim =
        new TranslateAnimation(-view.getMeasuredWidth(), 0, 0, 0);
    anim.setDuration(durationFor(view.getMeasuredWidth()));
    anim.setInterpolator(interpolator);
    anim.setAnimationListener(new SetCurrentViewListener(this));
    view.setAnimation(anim);
    anim.start();
  }

  public void slideOutToRight(View newView) {
    // The outgoing page moves and times itself by the incoming page's width, so both pages cover
    // the same distance over the same duration.
    measureForSlide(newView);
    TranslateAnimation anim =
        new TranslateAnimation(0, newView.getMeasuredWidth(), 0, 0);
    anim.setDuration(durationFor(newView.getMeasuredWidth()));
    anim.setInterpolator(interpolator);
    anim.setAnimationListener(new RemoveViewListener(this));
    this.view.setAnimation(anim);
    anim.start();
  }

  public void slideInFromRight() {
    // currentView is read before the new page becomes current, which happens only when this
    // animation ends; with no current page, the new page's own width is used.
    View oldView = pager.currentView;
    measureForSlide(this.view);
    attachView();
    int newWidth = view.getMeasuredWidth();
    int oldWidth = newWidth;
    if (oldView != null) {
      oldWidth = oldView.getMeasuredWidth();
    }
    TranslateAnimation anim =
        new TranslateAnimation(oldWidth, 0, 0, 0);
    anim.setDuration(durationFor(oldWidth));
    anim.setInterpolator(interpolator);
    anim.setAnimationListener(new SetCurrentViewLogListener(this));
    view.setAnimation(anim);
    anim.start();
  }

  public void slideOutToLeft() {
    measureForSlide(view);
    TranslateAnimation anim =
        new TranslateAnimation(0, -view.getMeasuredWidth(), 0, 0);
    anim.setDuration(durationFor(view.getMeasuredWidth()));
    anim.setInterpolator(interpolator);
    anim.setAnimationListener(new RemoveViewAndResetListener(this));
    view.setAnimation(anim);
    anim.start();
  }
}
