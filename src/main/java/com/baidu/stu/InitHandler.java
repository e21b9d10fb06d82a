/*
 * Handler that, on message 1, runs AppCacheInitializer and then sets StuApplication.initialized,
 * on the looper of the thread that created it.
 */
package com.baidu.stu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.init.AppCacheInitializer;

/**
 * 应用初始化线程处理类
 */
class InitHandler extends Handler {

	private Context context;

	public InitHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				// initialized becomes true only if init returns without throwing; a failure is
				// printed and the flag keeps its earlier value.
				AppCacheInitializer.init(context);
				// 存储初始化状态
				StuApplication.initialized = true;
				StuLogger.debug("init_test", "app update init");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
