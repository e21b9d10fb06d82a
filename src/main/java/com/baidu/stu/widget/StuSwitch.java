/*
 * A two-state switch that shows its state only by swapping the background of its inflated layout
 * between the on and off drawables. The flag starts true, but a background is applied only when
 * setSwitchOn runs.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.stu.R;

public class StuSwitch extends LinearLayout {

	private View switchView;
	private boolean on = true;

	public StuSwitch(Context context) {
		super(context);
		initView();
	}

	public StuSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public StuSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		switchView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_stu_switch, this);
	}
	
	/**
	 * Returns the new state; for example, if the switch was on it is set off and false is
	 * returned.
	 */
	public boolean toggle() {
		setSwitchOn(!on);
		return on;
	}
	
	public void setSwitchOn(boolean on) {
		if (on) {
			switchView.setBackgroundResource(R.drawable.switch_background_on);
		} else  {
			switchView.setBackgroundResource(R.drawable.switch_background_off);
		}
		this.on = on;
	}
}
