/*
 * Stacks a TabStrip and a TabHighlight in one frame, both filling it, and forwards pager setup to
 * the strip and position and size changes to the highlight. initViews attaches the strip to this
 * view and the highlight to the strip, then sets the nine-patch highlight with padding 1 by 1.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.stu.R;

public class SlidingTab extends FrameLayout {

	private TabStrip tabStrip;
	private TabHighlight highlight;

	public SlidingTab(Context context) {
		super(context);
		initViews();
	}

	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SlidingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		tabStrip = new TabStrip(getContext());
		// -1 is MATCH_PARENT for width and height. The highlight is added second, so it is drawn
		// above the strip.
		addView(tabStrip, -1, -1);
		tabStrip.attach(this);

		highlight = new TabHighlight(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		addView(highlight, params);
		highlight.attach(tabStrip);

		highlight.setHighlight(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.widget_tab_highlight), 1, 1);
	}

	public void invalidateHighlight() {
		highlight.invalidate();
	}

	public void setHighlightPosition(int position) {
		highlight.setPosition(position);
	}

	public void setHighlightSize(int paddingH, int paddingV) {
		// If either padding is zero, the current highlight is left as it is, so neither padding
		// can be set to zero through this method.
		if (paddingH == 0 || paddingV == 0) {
			return;
		}
		highlight.setHighlight(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.widget_tab_highlight), paddingH, paddingV);

	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		tabStrip.setOnPageChangeListener(listener);
	}

	/**
	 * The pager is handed to the strip only; the highlight moves through setHighlightPosition.
	 */
	public void setViewPager(ViewPager pager) {
		tabStrip.setViewPager(pager);
	}

}
