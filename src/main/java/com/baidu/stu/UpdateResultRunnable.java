/*
 * Acts on an update check result on the handler's thread: an updateFlag of 1 opens MainActivity's
 * update popup, and anything else shows a no-update toast when asked to. A null result does
 * nothing, not even the toast.
 */
package com.baidu.stu;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.clientupdate.model.UpdateInfo;

class UpdateResultRunnable implements Runnable {
	final UpdateCallback callback;

	private final Activity activity;
	private final UpdateInfo updateInfo;
	private final boolean showToastIfNoUpdate;

	UpdateResultRunnable(UpdateCallback callback, UpdateInfo updateInfo, Activity activity,
			boolean showToastIfNoUpdate) {
		this.callback = callback;
		this.updateInfo = updateInfo;
		this.activity = activity;
		this.showToastIfNoUpdate = showToastIfNoUpdate;
	}

	@Override
	public void run() {
		if (updateInfo != null) {
			// Only updateFlag equal to 1 opens the update popup. A non-numeric updateFlag makes Integer.valueOf
			// throw NumberFormatException.
			if (!TextUtils.isEmpty(updateInfo.updateFlag)
					&& Integer.valueOf(updateInfo.updateFlag) == 1) {
				callback.activity.showUpdatePopup(activity, updateInfo);
			} else {
				// For example, an empty flag or "0" with showToastIfNoUpdate true gives the
				// app_no_update toast.
				if (showToastIfNoUpdate) {
					Toast.makeText(activity, R.string.app_no_update, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
