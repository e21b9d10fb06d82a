/*
 * Signals a reply whose content fails the API's own checks; its class name maps to
 * ERROR_TYPE_RESPONSE_LOGIC.
 */
package com.baidu.idl.stu.network;

import com.android.volley.VolleyError;

/**
 * 服务器回应的内容不合法
 */
public class ResponseContentError extends VolleyError {
    private static final long serialVersionUID = 9124317335810856023L;
    
    public ResponseContentError() {
    }

    public ResponseContentError(String detailMessage) {
        super(detailMessage);
    }

}
