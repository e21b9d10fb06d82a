/*
 * Shows the results for ResultHolder.selectedTarget as swipeable tabs. setupPages runs from
 * onCreate and again from onNewIntent. It resets the shown-count map, builds ResultTabs, the pager
 * adapter and the tab strip, and opens on the tab that the target's state picks. onDestroy reports
 * the counts and clears the map. With no selected target, the screen calls openCamera and
 * finishes.
 */
package com.baidu.stu.result;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends BaseActivity {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ResultTabs resultTabs;
	private SlidingTabLayout tabLayout;
	private FixedHeightContainer container;

	private void setupPages() {
		if (ResultHolder.selectedTarget == null) {
			openCamera();
			finish();
			return;
		}
		StatReporter.resultShownCounts = new HashMap<Integer, Integer>();
		
		StatReporter.logResultShowCount(this);

		viewPager = findView(R.id.pager);
		resultTabs = new ResultTabs(this);

		pagerAdapter = new ResultPagerAdapter(this, getSupportFragmentManager(), resultTabs);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = findView(R.id.tabs);
		tabLayout.setCustomTabView(R.layout.slidingtab_text, R.id.textView);

		tabLayout.setSelectedIndicatorColors(Color.WHITE);
		tabLayout.setViewPager(viewPager);

		container = findView(R.id.container);
		container.showDefault();

		viewPager.setCurrentItem(resultTabs.getSelectedPosition());

		showTipsIfNeeded();
	}

	private void showTipsIfNeeded() {

		// Shows the tips image for 2000 ms, and only when consumeFirstRunFlag returns true.
		if (consumeFirstRunFlag()) {

			ImageView tipsView = findView(R.id.tips);
			tipsView.setVisibility(View.VISIBLE);
			tipsView.postDelayed(new HideTipsRunnable(this, tipsView), 2000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With no target, the saved state is dropped so no saved result pages are restored;
		// setupPages then closes the screen.
		if (ResultHolder.selectedTarget == null && savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		setupPages();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (StatReporter.resultShownCounts != null) {
			// Keys 1 to 4 pick the stat call for image source, similar, face and goods counts;
			// other keys are skipped. For example, {2: 5} logs a similar image count of 5.
			for (Map.Entry<Integer, Integer> entry : StatReporter.resultShownCounts.entrySet()) {
				int key = entry.getKey();
				int value = entry.getValue();
				switch (key) {
				case 1:
					StatReporter.logImageSourceCount(ResultActivity.this, value);
					break;
				case 2:
					//same similar
					StatReporter.logSimilarImageCount(ResultActivity.this, value);
					break;
				case 3:
					//face friend
					StatReporter.logFaceImageCount(ResultActivity.this, value);
					break;
				case 4:
					//same goods image
					StatReporter.logGoodsImageCount(ResultActivity.this, value);
					break;
					
				default:
					break;
				}
			}
		}
		// Cleared so that counts from this screen are never reported twice.
		StatReporter.resultShownCounts = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setupPages();
	}

	@Override
	protected String getPreferenceKey() {
		return "result";
	}

}
