package com.baidu.stu.camera;

/**
 * Size changes of a CameraViewContainer, new size first, as View.onSizeChanged passes them.
 */
public interface CameraSizeCallback {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}
