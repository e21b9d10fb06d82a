/*
 * Runs one POST whose URL, body and parser come from an ApiRequestSpec, and reports the outcome
 * through a single ResponseListener callback. Volley calls getBody and getBodyContentType to send
 * the request. It then calls parseNetworkResponse on its worker thread, which decodes the UTF-8
 * reply through spec.parse. Success reaches deliverResponse with code 0. Any failure reaches
 * deliverError, where toErrorCode turns the error's class into a STURequestBaseNeo status code.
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
 * API通讯请求（Restful Json API）
 * 
 */
public class ApiRequest<T> extends Request<T> {
    /**
     * Supplies the URL, body, content type and parser. getUrl is read only once, in the
     * constructor.
     */
    protected ApiRequestSpec<T> spec;
    protected ResponseListener<T> listener;

    public ApiRequest(ApiRequestSpec<T> spec, ResponseListener<T> listener) {
        // Volley's own error listener is left null; errors reach the caller through the
        // deliverError override instead.
        super(Method.POST, spec.getUrl(), null);
        this.spec = spec;
        this.listener = listener;
        // Responses are never cached, so each call goes to the server.
        setShouldCache(false);
    }

    /**
     * Maps the error's simple class name onto ErrorType through valueOf. Only errors whose class
     * name equals a constant are mapped; any other name gives -1.
     */
    protected int toErrorCode(VolleyError error) {
        int errorCode = -1;
        ErrorType type;
        try {
            type = ErrorType.valueOf(error.getClass().getSimpleName());
        } catch (IllegalArgumentException e) {
            return errorCode;
        }
        // Each ErrorType constant has a case here, so once valueOf succeeds the code is always
        // set.
        switch (type) {
            case VolleyError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_GENERIC;
                break;
            case NetworkError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_NETWORK;
                break;
            case NoConnectionError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_NOCONNECTION;
                break;
            case ParseError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_PARSEJSON;
                break;
            case ServerError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_SERVERSIDE;
                break;
            case TimeoutError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_TIMEOUT;
                break;
            case AuthFailureError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_AUTHFAILURE;
                break;
            case ResponseContentError:
                errorCode = STURequestBaseNeo.RESPONSE_STATUS_CODE.ERROR_TYPE_RESPONSE_LOGIC;
                break;
        }
        return errorCode;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            // Example: a TimeoutError with no message gives code ERROR_TYPE_TIMEOUT, null data and
            // the text "null+TimeoutError", because StringBuilder appends a null string as "null".
            listener.onResult(toErrorCode(error), null,
                    new StringBuilder().append(error.getLocalizedMessage()).append("+").append(error.getClass().getSimpleName()).toString());
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            // Zero marks success; the listener gets the parsed data and a null message.
            listener.onResult(0, response, null);
        }
    }

    @Override
    public byte[] getBody() {
        return spec.getBody();
    }

    @Override
    public String getBodyContentType() {
        // Example: a content type of "application/json" becomes "application/json; charset=UTF-8".
        return new StringBuilder().append(spec.getContentType()).append("; ").append("charset=UTF-8").toString();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            String jsonString = new String(response.data, "UTF-8");
            // spec.parse runs here, off the main thread, and each kind of exception it throws is
            // sorted by the catches below.
            result = Response.success(spec.parse(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (ResponseContentError e) {
            result = Response.error(e);
        } catch (Exception e) {
            result = Response.error(new VolleyError(e));
        }
        return result;
    }

}
