/*
 * Compound view whose next and previous image buttons step a ContainerView through its pages; the
 * adapter is passed straight on to that container.
 */
package com.baidu.stu.widget.switcher;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.stu.R;

public class MySwitcher extends FrameLayout implements View.OnClickListener {
  private ContainerView container;
  private ImageButton nextButton;
  private ImageButton prevButton;

  public MySwitcher(Context context) {
    super(context);
  }

  public MySwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MySwitcher(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Runs from onFinishInflate, so the layout must hold btnNext, btnPrev and contentView, and
   * setAdapter relies on this having run.
   */
  private void bindViews() {
    nextButton = (ImageButton) findViewById(R.id.btnNext);
    nextButton.setOnClickListener(this);
    prevButton = (ImageButton) findViewById(R.id.btnPrev);
    prevButton.setOnClickListener(this);
    container = (ContainerView) findViewById(R.id.contentView);
  }

  @Override
  public void onClick(View v) {
    // Buttons are matched by identity, so only these two bound instances trigger a slide.
    if (v == nextButton) {
      container.animateToNext();
    }
    if (v == prevButton) {
      container.animateToPrevious();
    }
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  public void setAdapter(PagerAdapter adapter) {
    container.setAdapter(adapter);
  }
}
