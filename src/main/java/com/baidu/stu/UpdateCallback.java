/*
 * Receives update check callbacks: error, exception and fetched results are only logged, while the
 * check result is posted to the given handler as an UpdateResultRunnable and so handled on that
 * handler's thread. The runnable reads the activity field to open the update popup.
 */
package com.baidu.stu;

import android.app.Activity;
import android.os.Handler;

import com.baidu.clientupdate.ClientUpdateCallback;
import com.baidu.clientupdate.model.UpdateErrorResult;
import com.baidu.clientupdate.model.UpdateInfo;
import com.baidu.clientupdate.model.UpdateResult;
import com.baidu.idl.stu.util.StuLogger;

import org.json.JSONObject;

/**
 * 升级接口回调类
 */
class UpdateCallback implements ClientUpdateCallback {
	final MainActivity activity;

	private final Activity callerActivity;
	private final Handler handler;
	private final boolean showToastIfNoUpdate;

	UpdateCallback(MainActivity activity, Handler handler, Activity callerActivity,
			boolean showToastIfNoUpdate) {
		this.activity = activity;
		this.handler = handler;
		this.callerActivity = callerActivity;
		this.showToastIfNoUpdate = showToastIfNoUpdate;
	}

	@Override
	public void onError(JSONObject error) {
		StuLogger.warn("AppUpdate", "errmsg : " + error);
	}

	@Override
	public void onException(JSONObject error) {
		StuLogger.warn("AppUpdate", "exception : " + error);
	}

	@Override
	public void onFetched(JSONObject result) {
		StuLogger.debug("AppUpdate", "result : " + result);
	}

	@Override
	public void onCheckResult(UpdateInfo result, UpdateResult status, UpdateErrorResult errorResult) {
		// status and errorResult are not passed on; only the result, the caller activity and the
		// toast flag reach the runnable.
		handler.post(new UpdateResultRunnable(this, result, callerActivity, showToastIfNoUpdate));

	}
}
