/*
 * List view whose layout pass tolerates an IllegalStateException: layoutChildren catches it from
 * the base drop-down list, logs a debug message and returns, leaving that layout pass unfinished.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.baidu.idl.stu.util.StuLogger;

public class FooDropDownListView extends ptr.listener.DropDownListView {

	public FooDropDownListView(Context context) {
		super(context);
	}

	public FooDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FooDropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			StuLogger.log(Log.DEBUG, "foo", "ignore layoutChildrenignore this exception exception");
		}
	}

}
