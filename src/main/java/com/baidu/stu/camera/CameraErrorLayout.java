/*
 * Shows the camera error screen: every constructor inflates view_camera_error into this
 * RelativeLayout, which adds no behaviour of its own.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class CameraErrorLayout extends RelativeLayout {

	public CameraErrorLayout(Context context) {
		super(context);
		this.initViews(context);
	}
	
	public CameraErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	
	public CameraErrorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	
	private void initViews(Context context) {
		// Passing this as root makes the inflated views children of this layout.
		LayoutInflater.from(context).inflate(R.layout.view_camera_error, this);
	}
}
