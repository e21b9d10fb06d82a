/*
 * Writes 1 under MainActivity.versionKey in the activity's own preferences on a background thread,
 * using the blocking commit and logging whether it succeeded.
 */
package com.baidu.stu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.baidu.idl.stu.util.StuLogger;

class SaveGuideKeyTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	SaveGuideKeyTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences prefs = activity.getPreferences(Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		StuLogger.debug("SaveGuideKey", " SaveGuideKey : " + editor.putInt(MainActivity.versionKey, 1).commit());
		return null;
	}
}
