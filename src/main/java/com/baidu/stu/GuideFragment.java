/*
 * Hosts the first-run guide, a ViewPager of pages from GuidePagerAdapter with a row of indicator
 * dots. The page change listener lights the dot for the current page and, on the last page, marks
 * the guide shown and closes it. The adapter and indicator container are package-visible so the
 * listener and adapter can read them.
 */
package com.baidu.stu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuideFragment extends Fragment {

	private ViewPager viewPager;

	GuidePagerAdapter adapter;
	LinearLayout indicatorContainer;

	private final ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

	/**
	 * Creates one dot fewer than the page count, 3 for 4 pages, because reaching the last page
	 * closes the guide; the onPageSelected(0) call then lights the first dot.
	 */
	private void initIndicators() {
		for (int i = 0; i < adapter.getCount() - 1; i++) {
			ImageView view = new ImageView(getActivity());
			view.setImageResource(R.drawable.guide_indicator_item_normal);
			indicatorContainer.addView(view);
			// getLayoutParams is non-null here only because addView has already attached the view,
			// which gives it LinearLayout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.setMargins(getResources().getDimensionPixelSize(R.dimen.guide_indicator_item_margin), 0,
					getResources().getDimensionPixelSize(R.dimen.guide_indicator_item_margin), 0);
			view.setLayoutParams(params);
		}
		pageChangeListener.onPageSelected(0);
	}

	/**
	 * Inflates the guide layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewGuide = inflater.inflate(R.layout.fragment_guide, null);
		viewPager = (ViewPager) viewGuide.findViewById(R.id.vp_content);

		indicatorContainer = (LinearLayout) viewGuide.findViewById(R.id.ll_indicator_container);

		adapter = new GuidePagerAdapter(this);

		viewPager.setOnPageChangeListener(pageChangeListener);

		initIndicators();

		return viewGuide;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is attached in onResume rather than onCreateView, so it is set again on
		// every resume.
		viewPager.setAdapter(adapter);
	}
}
