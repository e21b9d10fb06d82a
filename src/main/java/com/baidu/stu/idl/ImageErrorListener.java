/*
 * Reports a failed image request to the callback as null, without logging it.
 */
package com.baidu.stu.idl;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageErrorListener implements Response.ErrorListener {

	private ImageCallback callback;
	
	public ImageErrorListener(ImageCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		callback.onImagesLoaded(null);
	}
}
