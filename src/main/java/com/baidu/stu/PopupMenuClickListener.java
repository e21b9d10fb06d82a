/*
 * Handles clicks in the more-options popup built by BaseActivity.showMoreMenu: it closes the
 * popup, then opens settings, feedback or about by comparing the clicked view with the three rows
 * it was given.
 */
package com.baidu.stu;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.stu.setting.ActivityLauncher;

class PopupMenuClickListener implements View.OnClickListener {
	final BaseActivity activity;

	private final PopupWindow popupWindow;
	private final RelativeLayout settingsLayout;
	private final RelativeLayout feedbackLayout;
	private final RelativeLayout aboutLayout;

	PopupMenuClickListener(BaseActivity activity, PopupWindow popupWindow,
			RelativeLayout settingsLayout, RelativeLayout feedbackLayout,
			RelativeLayout aboutLayout) {
		this.activity = activity;

		this.popupWindow = popupWindow;
		this.settingsLayout = settingsLayout;
		this.feedbackLayout = feedbackLayout;
		this.aboutLayout = aboutLayout;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the comparison, so a click from any other view still
		// closes it.
		popupWindow.dismiss();
		if (v == settingsLayout) {
			ActivityLauncher.openSettings(activity);
		} else if (v == feedbackLayout) {
			ActivityLauncher.openFeedback(activity);

		} else if (v == aboutLayout) {
			ActivityLauncher.openAboutUs(activity);
		}
	}
}
