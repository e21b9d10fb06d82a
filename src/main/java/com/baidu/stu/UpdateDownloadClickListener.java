/*
 * Starts the update download when the popup's download button is clicked, swaps the button area
 * for the progress bar, and registers MainActivity's download receiver for the progress and status
 * broadcasts.
 */
package com.baidu.stu;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.clientupdate.StatsClient;
import com.baidu.clientupdate.model.UpdateInfo;

class UpdateDownloadClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final Activity callerActivity;
	private final LinearLayout progressLayout;
	private final UpdateInfo updateInfo;

	UpdateDownloadClickListener(MainActivity activity, Activity callerActivity, UpdateInfo updateInfo,
			LinearLayout progressLayout) {
		this.activity = activity;
		this.callerActivity = callerActivity;
		this.updateInfo = updateInfo;
		this.progressLayout = progressLayout;
	}

	@Override
	public void onClick(View v) {
		StatsClient.getInstance(callerActivity.getApplicationContext()).startDownload(updateInfo, null, null);
		// The bar becomes visible before the receiver is registered, so the first progress
		// broadcast has a visible bar to update.
		activity.progressBar.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		// bind download listener
		IntentFilter filter = new IntentFilter();
		// These are the two actions that DownloadStatusReceiver handles. Each click registers
		// downloadReceiver again.
		filter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
		filter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
		activity.registerReceiver(activity.downloadReceiver, filter);
	}
}
