package com.baidu.stu.camera;

/**
 * Clicks on CameraGuideOperationView's prompt and close views.
 */
public interface GuideOperationCallback {
	void onPromptClick();

	void onCloseClick();
}
