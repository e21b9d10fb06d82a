/*
 * Receives the client-update download broadcasts and mirrors them in MainActivity's update UI:
 * progress events move the progress bar, and finish or failure events close the update popup.
 * Downloads are told apart only by the text in their fileName. It reads and changes MainActivity's
 * progressBar, updatePopup and windowFocused fields directly, so those must be set up before a
 * broadcast arrives.
 */
package com.baidu.stu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

class DownloadStatusReceiver extends BroadcastReceiver {
	final MainActivity activity;

	DownloadStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(action)) {
			// A missing progress extra reads as 0.
			int progress = intent.getIntExtra("progress", 0);
			Download info = (Download) intent.getSerializableExtra("download");
			// Progress is shown when fileName contains either com.baidu.appsearch or this app's package
			// name; other downloads are ignored.
			if (info.fileName.contains("com.baidu.appsearch")) {
				activity.progressBar.setProgress(progress);
			} else if (info.fileName.contains(context.getPackageName())) {
				activity.progressBar.setProgress(progress);
			}
		} else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(action)) {
			Download info = (Download) intent.getSerializableExtra("download");

			// States other than FINISH and FAILED are ignored.
			if (DownloadState.FINISH == info.getState()) {
				// Finish and failure act only on this app's own download, never on one whose fileName
				// contains com.baidu.appsearch.
				if (!info.fileName.contains("com.baidu.appsearch")
						&& info.fileName.contains(context.getPackageName())) {
					activity.updatePopup.dismiss();
				}
			} else if (DownloadState.FAILED == info.getState()) {
				if (!info.fileName.contains("com.baidu.appsearch")
						&& info.fileName.contains(context.getPackageName())) {
					// The failure toast appears only while the activity window has focus; the
					// popup is dismissed either way.
					if (activity.windowFocused) {
						Toast toast = Toast.makeText(activity, R.string.appupdate_failed,
								Toast.LENGTH_LONG);
						if (toast != null) {
							toast.show();
						}
					}
					activity.updatePopup.dismiss();
				}
			}
		}
	}
}
