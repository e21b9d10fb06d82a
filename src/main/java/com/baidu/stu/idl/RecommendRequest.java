/*
 * Sends JSON posts whose URL gets a time and a random query parameter on every read, so repeated
 * reads of one request yield different URLs.
 */
package com.baidu.stu.idl;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.idl.stu.util.StuLogger;

import org.json.JSONObject;

public class RecommendRequest extends JsonObjectRequest {

	public RecommendRequest(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
	
	@Override
	public String getUrl() {
        String url = super.getUrl();
        
        // 追加时间戳和随机数参数
        url += "?";
        url += "time=" + System.currentTimeMillis() + "&";
        // Math.random()*100 truncated gives 0 to 99; for example, 0.427 becomes 42.
        url += "random=" + (int)(Math.random() * 100);
        
        StuLogger.debug("foo", "getUrl " + url);
        return url;
	}
}
