/*
 * Reads MainActivity's launch count off the main thread and reports whether it is zero through
 * setShowGuide. A weak reference keeps the task from holding the activity alive; if the activity
 * is gone, the count counts as 0 and the result is dropped.
 */
package com.baidu.stu;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class CheckFirstRunTask extends AsyncTask<Void, Void, Boolean> {
	private WeakReference<MainActivity> activityRef;

	public CheckFirstRunTask(MainActivity activity) {
		activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		MainActivity activity = activityRef.get();
		int count = activity != null ? activity.loadLaunchCount() : 0;
		return count == 0 ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		MainActivity activity = activityRef.get();
		if (activity != null) {
			activity.setShowGuide(result);
		}
	}
}
