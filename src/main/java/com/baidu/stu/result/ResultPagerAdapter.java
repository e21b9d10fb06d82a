/*
 * Feeds the ViewPager from ResultTabs: the count, titles and fragments all come from its tab list.
 * FragmentStatePagerAdapter calls getItem only when a page needs a new fragment, and
 * createFragment returns a fresh one each time.
 */
package com.baidu.stu.result;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ResultPagerAdapter extends FragmentStatePagerAdapter {

	ResultTabs resultTabs;
	
	final ResultActivity activity;

	public ResultPagerAdapter(ResultActivity activity, FragmentManager fm, ResultTabs resultTabs) {
		super(fm);
		this.activity = activity;
		this.resultTabs = resultTabs;
	}

	@Override
	public Fragment getItem(int position) {
		return resultTabs.createFragment(position);
	}

	@Override
	public int getCount() {
		return resultTabs.getCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return resultTabs.getTitle(position);
	}
}
