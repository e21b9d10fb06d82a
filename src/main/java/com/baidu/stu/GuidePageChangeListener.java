/*
 * Reacts to guide page changes: the last page ends the guide, and any other page lights its
 * matching indicator dot and dims the rest. Scroll callbacks are ignored.
 */
package com.baidu.stu;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideFragment fragment;

	GuidePageChangeListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * ViewPager.onPageChangeListener
	 */
	@Override
	public void onPageSelected(int position) {
		// With 4 pages, position 3 ends the guide, while positions 0 to 2 map one-to-one onto the
		// 3 dots.
		if (position == fragment.adapter.getCount() - 1) {
			((MainActivity) fragment.getActivity()).saveGuideShown();
			((MainActivity) fragment.getActivity()).closeGuide();
		} else {
			for (int i = 0; i < fragment.indicatorContainer.getChildCount(); i++) {
				ImageView imageView = (ImageView) fragment.indicatorContainer.getChildAt(i);
				if (position == i) {
					imageView.setImageResource(R.drawable.guide_indicator_item_touch);
				} else {
					imageView.setImageResource(R.drawable.guide_indicator_item_normal);
				}
			}
		}
	}
}
