/*
 * VolleyError for response content that reports failure; DataRequest passes it through unwrapped
 * to its error code.
 */
package com.baidu.idl.stu.data;

import com.android.volley.VolleyError;

/**
 * 请求返回的内容中表示有错误时,将构造此异常来反馈回调.
 */
public class ResponseContentError extends VolleyError {
	
	private static final long serialVersionUID = 9124317335810856023L;
	
	public ResponseContentError() {
		super();
    }
	
    public ResponseContentError(String error) {
    	super(error);
    }
}
