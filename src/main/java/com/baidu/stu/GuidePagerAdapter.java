/*
 * Supplies the guide's four pages: three inflated layouts, the third with an OK button, and a
 * blank view as the fourth. Swiping onto that blank page lets GuidePageChangeListener close the
 * guide, just as the OK button does.
 */
package com.baidu.stu;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class GuidePagerAdapter extends PagerAdapter {
	final GuideFragment fragment;

	GuidePagerAdapter(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are built again on demand by instantiateItem, so a destroyed page only needs
		// removing.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.viewpager_guide_item_1, null);
			break;
		case 1:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.viewpager_guide_item_2, null);
			break;
		case 2:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.viewpager_guide_item_3, null);
			RelativeLayout rlOk = (RelativeLayout) view.findViewById(R.id.rl_ok);
			rlOk.setOnClickListener(new GuideFinishClickListener(this));
			break;
		case 3:
			view = new View(fragment.getActivity());
			break;
		default:
			break;
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, so an identity check suffices.
		return view == object;
	}
}
