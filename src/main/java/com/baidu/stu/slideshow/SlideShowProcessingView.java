/*
 * Draws the busy overlay as a stack of image layers. Becoming visible starts two layers rotating
 * in opposite directions, an endless fade on a third layer, and three delayed handler messages.
 * Any other visibility clears every layer's animation. animateSize grows the background through
 * the backgroundWidth and backgroundHeight setters, and the view consumes every touch it receives.
 */
package com.baidu.stu.slideshow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.stu.R;

public class SlideShowProcessingView extends RelativeLayout implements View.OnTouchListener {
	public SlideShowProcessingView(final Context context) {
		super(context);
		initView(context);
	}

	public SlideShowProcessingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideShowProcessingView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Mirrors the background's layout width; the setter below is the one the backgroundWidth
	 * animator calls by name.
	 */
	private int backgroundWidth = 0;

	public int getBackgroundWidth() {
		return backgroundWidth;
	}

	public void setBackgroundWidth(int backgroundWidth) {
		this.backgroundWidth = backgroundWidth;
		// Writes into the background's existing layout params; requestLayout then applies them.
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) background.getLayoutParams();
		l.width = backgroundWidth;
		background.requestLayout();
	}

	private int backgroundHeight = 0;

	public int getBackgroundHeight() {
		return backgroundHeight;
	}

	public void setBackgroundHeight(int backgroundHeight) {
		this.backgroundHeight = backgroundHeight;
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) background.getLayoutParams();
		l.height = backgroundHeight;
		background.requestLayout();
	}

	private ImageView background;
	private ImageView layer1Network;
	private ImageView layer2;
	private ImageView layer3;
	ImageView layer4;
	ImageView layer5;
	ImageView layer6;

	private void initView(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// With this view as root, the layout is attached directly under it, so root is this view.
		View root = inflater.inflate(R.layout.view_stu_processing, this);

		background = (ImageView) root.findViewById(R.id.background);
		layer1Network = (ImageView) root.findViewById(R.id.layer1_network);
		layer2 = (ImageView) root.findViewById(R.id.layer2);
		layer3 = (ImageView) root.findViewById(R.id.layer3);
		layer4 = (ImageView) root.findViewById(R.id.layer4);
		layer5 = (ImageView) root.findViewById(R.id.layer5);
		layer6 = (ImageView) root.findViewById(R.id.layer6);
		// Listens to itself so that onTouch can consume touches.
		setOnTouchListener(this);
	}

	final void fadeView(ImageView view, final float fromAlpha, final float toAlpha, final int offset) {
		final AlphaAnimation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		// One pass takes 3000 ms and REVERSE plays it back, so a full fade in and out takes 6000
		// ms.
		fadeAnimation.setDuration(3000);
		fadeAnimation.setInterpolator(new ProcessingInterpolator(this));
		fadeAnimation.setRepeatCount(Animation.INFINITE);
		fadeAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(fadeAnimation);
	}

	private void rotateView(ImageView view, final float fromDegrees, final float toDegrees, final int duration) {
		// The pivot is the layer's center, so it spins in place at constant speed.
		final RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animation.setDuration(duration);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}

	private final int msgOne = 1;
	private final int msgTwo = 2;
	private final int msgThree = 3;
	private Handler handler = new ProcessingViewHandler(this);

	public void startAnimations() {
		final int duration = 3000;
		// layer2 turns clockwise once per 3000 ms; layer1Network turns the other way at half that
		// speed, once per 6000 ms.
		rotateView(layer2, 0, 360, duration);
		rotateView(layer1Network, 360, 0, duration * 2);

		fadeView(layer3, 0, 1, 0);

		// Delays: 3000 / 9 = 333 ms for msgOne, 667 ms for msgTwo, and 3000 / 3 = 1000 ms for
		// msgThree.
		handler.sendEmptyMessageDelayed(msgOne, duration / 9);
		handler.sendEmptyMessageDelayed(msgTwo, 667);
		handler.sendEmptyMessageDelayed(msgThree, duration / 3);
	}

	public void animateSize(int width, int height) {
		com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();

		// The property names must match setBackgroundWidth and setBackgroundHeight, which the
		// animator finds by name.
		animatorSet.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "backgroundWidth", new int[]{0, width}),
				com.nineoldandroids.animation.ObjectAnimator.ofInt(this, "backgroundHeight", new int[]{0, height}));

		// Both sizes grow from 0 together over 1000 ms.
		animatorSet.setDuration(1000);
		animatorSet.start();
	}

	public void stopAnimations() {
		// These null checks cover calls made before initView has found the layers.
		if (background != null)
			background.clearAnimation();

		if (layer1Network != null)
			layer1Network.clearAnimation();

		if (layer2 != null)
			layer2.clearAnimation();

		if (layer3 != null)
			layer3.clearAnimation();

		if (layer4 != null)
			layer4.clearAnimation();

		if (layer5 != null)
			layer5.clearAnimation();

		if (layer6 != null)
			layer6.clearAnimation();
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Returning true consumes every touch, so views beneath the overlay get none while it is
		// shown.
		return true;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Each return to visible restarts everything, including the three handler messages.
		if (visibility == View.VISIBLE) {
			startAnimations();
		} else {
			stopAnimations();
		}
	}
}
