/*
 * Handles the OK button on the guide's third page by first recording the guide as shown and then
 * closing it through MainActivity.
 */
package com.baidu.stu;

import android.view.View;

class GuideFinishClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideFinishClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) adapter.fragment.getActivity()).saveGuideShown();
		((MainActivity) adapter.fragment.getActivity()).closeGuide();
	}
}
