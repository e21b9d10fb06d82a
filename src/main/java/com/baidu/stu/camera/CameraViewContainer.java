/*
 * RelativeLayout that passes each size change, with its new and old width and height, to the
 * registered CameraSizeCallback; onDraw, onLayout and onMeasure only call super.
 */
package com.baidu.stu.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CameraViewContainer extends RelativeLayout {

	private CameraSizeCallback sizeCallback = null;

	public CameraViewContainer(Context context) {
		super(context);
	}

	public CameraViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The callback runs after super, and not at all when none is set; on the first layout after
	 * being attached, oldw and oldh are 0.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeCallback != null) {
			sizeCallback.onSizeChanged(w, h, oldw,  oldh);
		}
	}

	public void setCameraSizeCallback(CameraSizeCallback callback) {
		this.sizeCallback = callback;
	}

}
