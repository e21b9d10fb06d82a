/*
 * Frame that shows adapter pages one at a time in a ring, stacking the incoming and outgoing pages
 * while they slide. showNext and showPrevious move the position, create the page through the
 * adapter and hand both views to PageSlider instances. The PageSlider listeners later set
 * currentView and clear inAnimation. Each call returns the new page's measured width, or 0 when it
 * did nothing.
 */
package com.baidu.stu.widget.switcher;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.idl.stu.util.StuLogger;

/*
 * 神奇的FrameLayout，支持多个子view重叠显示
 */

public class MyViewPagerNeo extends FrameLayout {
  PagerAdapter adapter;
  View currentView;
  private int position = 0;
  boolean inAnimation = false;
  int addedViewCount = 0;

  public MyViewPagerNeo(Context context) {
    super(context);
    init();
  }

  public MyViewPagerNeo(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * 环形list
   */
  private int wrapIndex(int i) {
    // Adding the count after the first modulo makes negative positions wrap: with 3 pages, -1
    // becomes (-1 + 3) % 3 = 2.
    return (i % adapter.getCount() + adapter.getCount()) % adapter.getCount();
  }

  private void init() {
  }

  public int showNext() {
    if(inAnimation) {
      return 0;
    }
    
    // With fewer than two pages there is nothing to switch to, so 0 is returned and the position
    // stays where it is.
    if(adapter.getCount() == 0 || adapter.getCount() == 1)
    {
      return 0;
    }

    position++;
    int pos = wrapIndex(position);
    View view = (View) adapter.instantiateItem(this, pos);

    PageSlider nextSlider = new PageSlider(this, view);
    nextSlider.slideInFromLeft();
    if (currentView != null) {
      PageSlider oldSlider = new PageSlider(this, currentView);
      oldSlider.slideOutToRight(view);
    }

    return view.getMeasuredWidth();
  }

  public int showPrevious() {
    if (inAnimation) {
      StuLogger.debug("foo", "mInAnim,return0");
      return 0;
    }
    
    if(adapter.getCount() == 0 || adapter.getCount() == 1)
    {
      return 0;
    }

    position--;
    int pos = wrapIndex(position);
    View view = (View) adapter.instantiateItem(this, pos);

    PageSlider nextSlider = new PageSlider(this, view);
    nextSlider.slideInFromRight();

    // 将旧的slide出去
    if (currentView != null) {
      PageSlider oldSlider = new PageSlider(this, currentView);
      oldSlider.slideOutToLeft();
    }

    return view.getMeasuredWidth();
  }

  public void setAdapter(PagerAdapter adapter) {
    // Starting at -1 lets the first showNext land on index 0.
    position = -1;
    this.adapter = adapter;
  }

  public void setCurrentView(View view) {
    currentView = view;
  }
}
