/*
 * Key listener that dismisses MainActivity's update popup when the back key goes down.
 */
package com.baidu.stu;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyDismissListener implements View.OnKeyListener {
	final MainActivity activity;

	DialogKeyDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.updatePopup.dismiss();
			}
		}
		// Returning false leaves every key, back included, to further handling.
		return false;
	}
}
