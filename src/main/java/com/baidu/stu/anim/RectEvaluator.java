/*
 * Interpolates each Rect edge linearly for property animations and returns a new Rect each call;
 * the product is truncated, so left going from 0 to 5 at t=0.5 gives 2.
 */
package com.baidu.stu.anim;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator{

	@Override
	public Object evaluate(float t, Object start, Object end) {
		
		return interpolate(t, (Rect)start, (Rect)end);
	}
	
	public Rect interpolate(float t, Rect start, Rect end){
		int left = start.left + (int)((end.left - start.left) * t);
		int top = start.top + (int)((end.top - start.top) * t);
		int right = start.right + (int)((end.right - start.right) * t);
		int bottom = start.bottom + (int)((end.bottom - start.bottom) * t);
		return new Rect(left, top, right, bottom);
	}

}
