/*
 * Volley request that sends string parameters: getParams supplies them for the request body, and
 * for GET they are appended to the URL. The UTF-8 response body is returned as-is when
 * responseClass is String, or parsed with Gson otherwise. The callback's validate step then runs
 * on the worker thread. Every outcome reaches the caller as callback.onResponse(code, data,
 * message): errors go through toErrorCode, and success codes come from the errno field when the
 * result is a ResponseJsonData.
 */
package com.baidu.idl.stu.data;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ResponseJsonData;
import com.baidu.idl.stu.network.STURequestBaseNeo.RESPONSE_STATUS_CODE;
import com.baidu.idl.stu.util.StuLogger;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求对象,可以返回String或由JSON解析出的对象.
 * @param <V>
 */
public class DataRequest<V> extends Request<V> {
	private Class<V> responseClass;
    private UploadCallback<V> callback;
    private Map<String, String> params;

	public DataRequest(Class<V> responseClass, int method, String url,
			HashMap<String, String> params, UploadCallback<V> callback) {
		// The error listener is null because deliverError is overridden and reports errors through
		// the callback instead.
		super(method, url, null);
		this.responseClass = responseClass;
		this.params = params;
		this.callback = callback;
		// Responses are not cached. The timeout is 6000 ms with one retry and a 0.2 backoff
		// multiplier.
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(6000, 1, 0.2f));
	}
	
	/**
	 * Matches the error's exact simple class name against ErrorType. A subclass with any other
	 * name gets -1, not the code of its parent type.
	 */
	protected int toErrorCode(VolleyError error) {
    	int errorCode = -1;
    	ErrorType errorType;
    	try {
    		errorType = ErrorType.valueOf(error.getClass().getSimpleName());
    	} catch (IllegalArgumentException e) {
    		return errorCode;
    	}
    	switch (errorType) {
    	case VolleyError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_GENERIC;
    		break;
    	case AuthFailureError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_AUTHFAILURE;
    		break;
    	case NetworkError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_NETWORK;
    		break;
    	case NoConnectionError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_NOCONNECTION;
    		break;
    	case ParseError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_PARSEJSON;
    		break;
    	case ServerError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_SERVERSIDE;
    		break;
    	case TimeoutError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_TIMEOUT;
    		break;
    	case ResponseContentError:
    		errorCode = RESPONSE_STATUS_CODE.ERROR_TYPE_RESPONSE_LOGIC;
    		break;
    	}
    	return errorCode;
    }
	
	@Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
        	StuLogger.debug("DataRequest", "error:" + error.toString());
        	// The message joins the localized text and the class name; when there is no text it
        	// reads "null+TimeoutError".
        	callback.onResponse(toErrorCode(error), null,
        			error.getLocalizedMessage() + "+" + error.getClass().getSimpleName());
        }
    }

	@Override
	protected void deliverResponse(V response) {
        if (callback != null) {
        	// A null result is reported with code 5, the same code as the empty-response errno.
        	if (response == null) {
        		callback.onResponse(5, response, "empty response error");
        	} else if (response instanceof ResponseJsonData) {
        		// Success maps to 0, an empty response to 5, and every other errno to 8.
        		switch (((ResponseJsonData)response).errno) {
        		case ResponseJsonData.ERROR_NO_SUCCESS:
        			callback.onResponse(0, response, null);
        			break;
        		case ResponseJsonData.ERROR_NO_INVALID_PARAM:
        			callback.onResponse(8, response, "invalid param");
        			break;
        		case ResponseJsonData.ERROR_NO_POST_RESPONSE_EMPTY:
        			callback.onResponse(5, response, "empty response");
        			break;
        		case ResponseJsonData.ERROR_NO_POST_RESPONSE_ERROR:
        			callback.onResponse(8, response, "error response");
        			break;
        		default:
        			callback.onResponse(8, response, "other error response");
        			break;
        		}
        	} else {
        		// Results that are not ResponseJsonData have no errno to check, so they always
        		// count as success.
        		callback.onResponse(0, response, null);
        	}
        }
	}

	@Override
    protected Map<String, String> getParams() {
        // Volley encodes these into the body for POST; for GET, getUrl adds them to the URL
        // instead.
        return params;
    }
	
	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (url != null && getMethod() == Method.GET && params != null && params.size() > 0) {
			int questionMarkPos = url.indexOf("?");
			String queryString = QueryBuilder.buildQueryString(params);
			if (questionMarkPos < 0) {
				//没有?表示无参数
				url += ("?" + queryString);
			} else if (questionMarkPos == (url.length() - 1)){
				//如果?是请求参数最后一个字符,则直接补上参数
				url += queryString;
			} else {
				//连接请求参数,用&分割参数
				url += ("&" + queryString);
			}
		}
		return url;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<V> parseNetworkResponse(NetworkResponse response) {
		V parseData;
		try {
			String json = new String(response.data, "UTF-8");
			String name = responseClass.getSimpleName();
			// The check is by simple name, so any class named String is treated as raw text.
			if (name.equals("String")) {
				parseData = (V) json;
			} else {
				parseData = JsonUtils.fromJson(json, responseClass);
			}
			// 回调验证
			callback.validate(parseData);
			return Response.success(parseData, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (ResponseContentError e) {
			return Response.error(e);
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}
	}

}
