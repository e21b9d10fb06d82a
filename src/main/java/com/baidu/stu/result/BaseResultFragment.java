/*
 * Base for the result tab fragments. It inflates the options menu and forwards menu choices and
 * slideshow requests to the hosting ResultActivity. The activity reference is set in
 * onActivityCreated, so applyRect and onOptionsItemSelected only work after that.
 */
package com.baidu.stu.result;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.stu.R;

/**
 * @see SimilarResultFragment, GamFragment, GoodsListFragment
 */
abstract public class BaseResultFragment extends Fragment implements OnClickListener {
	
	/**
	 * @return menu resource id; <code>-1</code> also runs the default implementation
	 */
	protected int getMenuResId() {
		return R.menu.main;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View container, int resId) {
		// The unchecked cast fails at the caller's assignment if the view is of another type.
		return (T)container.findViewById(resId);
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
	
	private ResultActivity activity;
	
	public void applyRect(RectF rect) {
		activity.startSlideShow(rect);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getMenuResId() == -1) {
			super.onCreateOptionsMenu(menu, inflater);
			return;
		}
		inflater.inflate(getMenuResId(), menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return activity.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, the fragment's onCreateOptionsMenu is never invoked.
		setHasOptionsMenu(true);
		activity = (ResultActivity)getActivity();
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findActivityView(int id) {
		// Searches this fragment's own view, so onCreateView must already have returned one.
		return (T)getView().findViewById(id);
	}
	
}
