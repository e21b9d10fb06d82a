package com.baidu.stu;

import android.app.Activity;
import android.os.Handler;

import com.baidu.b.b.c;
import com.baidu.b.b.d;
import com.baidu.idl.stu.util.StuLogger;

import org.json.JSONObject;

/**
 * 升级接口回调类
 */
class UpdateCallback implements com.baidu.b.b_2 {
	/**
	 * Receives results of the update check. Error and raw result callbacks only log.
	 */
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
	public void a(JSONObject error) {
		StuLogger.warn("AppUpdate", "errmsg : " + error);
	}

	@Override
	public void b(JSONObject error) {
		StuLogger.warn("AppUpdate", "exception : " + error);
	}

	@Override
	public void c(JSONObject result) {
		StuLogger.debug("AppUpdate", "result : " + result);
	}

	@Override
	public void a(c result, d status, com.baidu.b.b.b_2 updatecontext) {
		// Posting to the supplied handler makes the popup or toast run on that handler's thread
		// rather than on the callback's thread.
		handler.post(new UpdateResultRunnable(this, result, callerActivity, showToastIfNoUpdate));

	}
}
