/*
 * Wraps an IRequestAdapter in a Volley request: the constructor sets a POST to the adapter's URL
 * with caching off, and Volley pulls the body and content type from the adapter. Response bytes
 * are decoded as UTF-8 and passed to onParse, and each failure becomes a VolleyError. Each outcome
 * reaches the one STUResponseListener as a status code, a parsed object or null, and a message,
 * with error codes chosen by exception class name.
 */
package com.baidu.idl.stu.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * 数据请求基类<br>
 * 请求和解析过程封装于 adapter 中<br>
 */
public class STURequestBaseNeo<T> extends Request<T> {
    private static final String DEFAULT_CHARSET = "charset=UTF-8";

    protected IRequestAdapter<T> mAdapter;
    protected STUResponseListener<T> mListener;

    public STURequestBaseNeo(IRequestAdapter<T> adapter, STUResponseListener<T> listener) {
        // Volley's own error listener is null, so errors reach mListener only through the
        // deliverError override.
        super(Method.POST, adapter.getURL(), null);
        mAdapter = adapter;
        mListener = listener;
        // Responses are kept out of Volley's cache.
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        return mAdapter.getBody();
    }

    @Override
    public String getBodyContentType() {
        // The adapter supplies only the media type, e.g. application/json becomes
        // application/json; charset=UTF-8.
        return mAdapter.getBodyContentType() + "; " + DEFAULT_CHARSET;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            // On error the object is null and the message joins the localized message and the
            // class's simple name with a plus sign.
            mListener.onResponse(genErrorCode(error) , null, error.getLocalizedMessage() + "+" + error.getClass().getSimpleName());
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            String jsonString =
                    new String(response.data, "UTF-8");
            T obj = mAdapter.onParse(jsonString);
            result = Response.success(
                    obj,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Malformed JSON from Gson is reported as ParseError, which maps to code 4.
            result = Response.error(new ParseError(e));
        } catch(ResponseContentError e) {
            // Content-check failures pass through unwrapped so genErrorCode sees their own class
            // name.
            result = Response.error(e);
        } catch (Exception e) {
            // Any other parse failure is wrapped in a plain VolleyError, which maps to the generic
            // code 1.
            result = Response.error(new VolleyError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(T data) {
        if (mListener != null) {
            // Success always carries NORMAL status and a null message.
            mListener.onResponse(RESPONSE_STATUS_CODE.NORMAL, data, null);
        }
    }

    public static interface BODY_CONTENT_TYPE {
        String JSON = "application/json";
        String FORM = "application/x-www-form-urlencoded";
    }

    public static interface RESPONSE_STATUS_CODE {
        int NORMAL = 0;
        int ERROR_TYPE_GENERIC = 1;
        int ERROR_TYPE_NETWORK = 2;
        int ERROR_TYPE_NOCONNECTION = 3;
        int ERROR_TYPE_PARSEJSON = 4;
        int ERROR_TYPE_SERVERSIDE = 5;
        int ERROR_TYPE_TIMEOUT = 6;
        int ERROR_TYPE_AUTHFAILURE = 7;
        int ERROR_TYPE_RESPONSE_LOGIC = 8;
    }

    // 名称须与对应异常类的简单类名一致，通过 valueOf 查找
    enum ErrorName {
        VolleyError,
        AuthFailureError,
        NetworkError,
        NoConnectionError,
        ParseError,
        ServerError,
        TimeoutError,

        ResponseContentError,
    }

    // 按异常类名映射错误码，未知类型返回 -1
    protected int genErrorCode(VolleyError error) {
        // Lookup uses the exact simple class name, not the class hierarchy, so a subclass whose
        // name is not listed yields -1; e.g. a TimeoutError resolves to ErrorName.TimeoutError and
        // returns 6.
        int code = -1;
        ErrorName errorName;
        try {
            errorName = ErrorName.valueOf(error.getClass().getSimpleName());
        } catch (IllegalArgumentException e) {
            return code;
        }
        switch (errorName) {
            case VolleyError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_GENERIC;
                break;
            case NoConnectionError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_NOCONNECTION;
                break;
            case NetworkError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_NETWORK;
                break;
            case ParseError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_PARSEJSON;
                break;
            case ServerError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_SERVERSIDE;
                break;
            case TimeoutError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_TIMEOUT;
                break;
            case AuthFailureError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_AUTHFAILURE;
                break;

            case ResponseContentError:
                code = RESPONSE_STATUS_CODE.ERROR_TYPE_RESPONSE_LOGIC;
                break;
        }

        return code;
    }
}
