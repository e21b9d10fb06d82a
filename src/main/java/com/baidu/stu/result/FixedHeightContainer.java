/*
 * A frame whose height animates between a default and a minimal size while its children always
 * keep the default height. showDefault and showMinimal record the state (0 default, 1 minimal) and
 * animate the "foo" property from the last height set to the target over 400 ms. The animator
 * calls setFoo, which writes the layout height.
 */
package com.baidu.stu.result;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class FixedHeightContainer extends FrameLayout {

	public static final TimeInterpolator interpolator = new DecelerateInterpolator();

	private int state = 0;
	private int defaultHeight;
	private int minimalHeight;
	private int currentHeight = defaultHeight;

	public FixedHeightContainer(Context context) {
		this(context, null, 0);
		initDimensions();
	}

	public FixedHeightContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initDimensions();
	}

	public FixedHeightContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}

	private void initDimensions() {
		float dp = this.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, truncating: at density 2.0 this gives 60 and 10 pixels.
		defaultHeight = (int) (30 * dp);
		minimalHeight = (int) (5 * dp);
	}

	// Setter for the "foo" property animated by ObjectAnimator
	@SuppressWarnings("unused")
	public void setFoo(int height) {
		currentHeight = height;
		// Needs layout params, so the view must already be in a parent.
		this.getLayoutParams().height = height;
		requestLayout();
	}

	public void showDefault() {
		state = 0;
		ObjectAnimator animH = ObjectAnimator
				.ofInt(this, "foo", currentHeight,
						defaultHeight);
		animH.setDuration(400).setInterpolator(interpolator);
		animH.start();
	}

	public void showMinimal() {
		state = 1;
		ObjectAnimator animH = ObjectAnimator
				.ofInt(this, "foo", currentHeight,
						minimalHeight);
		animH.setDuration(400).setInterpolator(interpolator);
		animH.start();
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);

		// Children are measured at the full default height whatever the container's own size, so
		// shrinking the container cuts them off rather than squashing them.
		int forcedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				defaultHeight, MeasureSpec.EXACTLY);

		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, forcedHeightMeasureSpec);
		}
	}

}
