/*
 * Guide bar with a prompt and a close control. initViews inflates view_camera_guide_operation into
 * this LinearLayout and sets this view as the click listener of both. onClick passes a prompt
 * click to GuideOperationCallback.onPromptClick and a close click to onCloseClick. Clicks made
 * before a callback is set are dropped.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.stu.R;

public class CameraGuideOperationView extends LinearLayout implements View.OnClickListener {

	private TextView promptView = null;
	private ImageView closeView = null;
	public GuideOperationCallback callback = null;

	public CameraGuideOperationView(Context context) {
		super(context);
		this.initViews(context);
	}

	public CameraGuideOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public CameraGuideOperationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_camera_guide_operation, this);
		promptView = v.findViewById(R.id.prompt);
		closeView = v.findViewById(R.id.close);
		promptView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by equals against the two found in initViews, so no other view
		// triggers a callback.
		if (promptView.equals(v)) {
			if (callback != null) {
				callback.onPromptClick();
			}
		} else if (closeView.equals(v)) {
			if (callback != null) {
				callback.onCloseClick();
			}
		}
	}

	public void setOperationCallbck(GuideOperationCallback callback) {
		this.callback = callback;
	}
}
