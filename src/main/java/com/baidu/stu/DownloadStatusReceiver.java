package com.baidu.stu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.b.d.a_2;
import com.baidu.b.d.h;

/**
 * Follows the update download: it moves the progress bar and closes the popup when the download
 * finishes or fails.
 */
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
			a_2 info = (a_2) intent.getSerializableExtra("download");
			// Progress is shown when l contains either com.baidu.appsearch or this app's package
			// name; other downloads are ignored.
			if (info.l.contains("com.baidu.appsearch")) {
				activity.progressBar.setProgress(progress);
			} else if (info.l.contains(context.getPackageName())) {
				activity.progressBar.setProgress(progress);
			}
		} else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(action)) {
			a_2 info = (a_2) intent.getSerializableExtra("download");

			if (h.FINISH == info.a()) {
				// Finish and failure act only on this app's own download, never on one whose l
				// contains com.baidu.appsearch.
				if (!info.l.contains("com.baidu.appsearch")
						&& info.l.contains(context.getPackageName())) {
					activity.updatePopup.dismiss();
				}
			} else if (h.FAILED == info.a()) {
				if (!info.l.contains("com.baidu.appsearch")
						&& info.l.contains(context.getPackageName())) {
					// The failure toast appears only while the window has focus, but the popup is
					// closed either way.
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
