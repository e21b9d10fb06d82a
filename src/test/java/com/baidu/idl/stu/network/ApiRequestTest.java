/*
 * Feeds ShoppingSearchRequest canned answers and errors directly, without queuing it, and records
 * for each callback the error code and the number of detected objects, or - when data is null.
 */
package com.baidu.idl.stu.network;

import com.android.volley.NetworkResponse;
import com.android.volley.RedirectError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.shopping.ShoppingSearchRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestTest {

    @Test
    public void clothDetectionAnswersAndErrors() throws Exception {
        final List<String> results = new ArrayList<String>();
        ShoppingSearchRequest request = new ShoppingSearchRequest(RuntimeEnvironment.getApplication(),
                "key", "id", DetectType.DETECT_TYPE_CLOTH, new ResponseListener<DetectResultList>() {
                    @Override
                    public void onResult(int errorCode, DetectResultList data, String errorMsg) {
                        results.add(errorCode + ":" + (data == null ? "-" : data.size()));
                    }
                });
        // The cloth type selects the path /clothing/1, followed by a time query parameter; the
        // message is the URL itself, shown on failure.
        assertTrue(request.getUrl(), request.getUrl().startsWith("http://127.0.0.1:18080/clothing/1?time="));

        // One object with errnum 0 gives a list of size 1.
        Response<DetectResultList> found = request.parseNetworkResponse(new NetworkResponse(
                ("{'result':{'_ret':{'errnum':0,'objecttype':1,'objpos':{'x':0.1,'y':0.2,'w':0.3,'h':0.4}}}}")
                        .getBytes("UTF-8")));
        request.deliverResponse(found.result);
        Response<DetectResultList> refused = request.parseNetworkResponse(new NetworkResponse(
                "{'result':{'_ret':{'errnum':5,'errmsg':'no'}}}".getBytes("UTF-8")));
        // errnum 5 from the server fails parsing and comes out as 8, not 5; the 5 later in the
        // list belongs to the ServerError.
        request.deliverError(refused.error);
        Response<DetectResultList> broken = request.parseNetworkResponse(new NetworkResponse("<html>".getBytes("UTF-8")));
        // A body that is not JSON comes out as 4.
        request.deliverError(broken.error);
        request.deliverError(new ServerError());
        // A Volley error the enum does not name.
        request.deliverError(new RedirectError());
        assertEquals("[0:1, 8:-, 4:-, 5:-, -1:-]", results.toString());
    }
}
