/*
 * Logs a failed category request and reports it to the callback as null, the same result a
 * malformed reply gives.
 */
package com.baidu.stu.idl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.idl.stu.util.StuLogger;

public class CategoryErrorListener implements Response.ErrorListener {

	private CategoryCallback callback;
	
	public CategoryErrorListener(CategoryCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		StuLogger.debug("foo", "category error" + volleyError.getMessage());
		callback.onCategoriesLoaded(null);
	}
}
