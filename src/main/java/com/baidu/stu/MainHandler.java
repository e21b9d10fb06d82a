/*
 * Runs MainActivity's startup steps by message code on the handler's thread: 103 clears the
 * pending-exit flag, 101 ends the splash after either starting the update check or adding the
 * guide, and 102 shows a network prompt. It reads and sets MainActivity's fields directly.
 */
package com.baidu.stu;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.network.NetworkPromptHelper;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 103:
			activity.exitPending = false;
			break;
		case 101:
			// check if show guide and app update
			if (!activity.showGuide) {
				// The update check runs only when no guide is shown, so the two never start
				// together.
				activity.checkUpdate(activity, new Handler(), false);
			}
			// When showGuide is true, the guide fragment is added to R.id.container before the
			// home fragment is shown.
			if (activity.showGuide) {
				activity.guideFragment = new GuideFragment();
				activity.getSupportFragmentManager().beginTransaction().add(R.id.container, activity.guideFragment).commit();
			}
			activity.closeSplash();
			break;
		case 102:
			StuLogger.debug("MainActivity", activity.showGuide + " : isShowGuide");
			// createNetworkPrompt may return null, in which case nothing is shown.
			PopupWindow popupWindow = NetworkPromptHelper.createNetworkPrompt(activity, true);
			if (popupWindow != null) {
				popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
			}
			break;
		default:
			break;
		}
	}
}
