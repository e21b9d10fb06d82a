/*
 * Click listener that dismisses MainActivity's update popup, whatever view was clicked.
 */
package com.baidu.stu;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialogDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.updatePopup.dismiss();
	}
}
