/*
 * Hides a tips image when run. INVISIBLE keeps its layout space, so nothing around it moves.
 */
package com.baidu.stu.result;

import android.view.View;
import android.widget.ImageView;

class HideTipsRunnable implements Runnable {

	private final ImageView view;
	final ResultActivity activity;

	HideTipsRunnable(ResultActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.INVISIBLE);
	}

}
