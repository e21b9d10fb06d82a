/*
 * Drives DataRequest without a network: the requests are never queued, so their URLs are not
 * contacted, and the test calls parseNetworkResponse, deliverResponse and deliverError itself to
 * see which errno reaches the callback. One case maps Volley errors and a failed validation to
 * codes; the other parses a full answer into AllData and reads it back through AllDataAccessor.
 */
package com.baidu.idl.stu.data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.callback.UploadImageCallback;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.AllDataAccessor;
import com.baidu.idl.stu.data.out.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataRequestTest {

    /**
     * Shared by the callbacks within one test; JUnit makes a new instance per test, so each
     * expected list holds only that test's codes.
     */
    private final List<Integer> codes = new ArrayList<Integer>();

    @Test
    public void errorsBecomeCodes() throws Exception {
        DataRequest<String> upload = new DataRequest<String>(String.class, Request.Method.POST,
                "http://127.0.0.1:18080/n/image", new HashMap<String, String>(), new UploadImageCallback() {
                    @Override
                    public void onResponse(int errno, String url, String errmsg) {
                        codes.add(errno);
                    }
                });
        // Order matters: the expected list is 6 for the timeout, 7 for the auth failure, -1 for
        // the unnamed error, 8 for the failed parse.
        upload.deliverError(new TimeoutError());
        upload.deliverError(new AuthFailureError());
        // A Volley error the enum does not name.
        upload.deliverError(new RedirectError());
        // An upload answer that is no URL fails validation.
        Response<String> bad = upload.parseNetworkResponse(new NetworkResponse("oops".getBytes("UTF-8")));
        // bad.error carries the parse failure, so it reaches the callback like any Volley error.
        upload.deliverError(bad.error);
        assertEquals("[6, 7, -1, 8]", codes.toString());
    }

    @Test
    public void allAnswerParsed() throws Exception {
        // Single-quoted JSON, which the parser accepts. The cloth results hold one product with
        // images A and B and items priced 30 and 10, and one product with no images.
        String json = "{'errno':0,'data':{'querySign':'qs','cloth':{'errno':0,'data':{'errnum':0,"
                + "'requestid':'r1','brands':['b'],'categoryTree':{'name':'root','isdefault':1,'subcategory':["
                + "{'name':'女装','isdefault':1,'subcategory':[{'name':'上衣','isdefault':1}]},"
                + "{'name':'男装','isdefault':0,'subcategory':[{'name':'裤子','isdefault':1}]}]},"
                + "'results':[{'images':[{'imageId':'A'},{'imageId':'B'}],'items':[{'imageId':'A','price':30},"
                + "{'imageId':'B','price':10}]},{'images':[],'items':[{'imageId':'C'}]}]}},"
                + "'bag':{'errno':0,'data':{'errnum':3}}}}";
        DataRequest<AllData> all = new DataRequest<AllData>(AllData.class, Request.Method.POST,
                "http://127.0.0.1:18080/n/all", new HashMap<String, String>(), new UploadCallback<AllData>() {
                    @Override
                    public void onResponse(int errno, AllData data, String errmsg) {
                        codes.add(errno);
                    }
                });
        Response<AllData> answer = all.parseNetworkResponse(new NetworkResponse(json.getBytes("UTF-8")));
        all.deliverResponse(answer.result);
        AllDataAccessor accessor = new AllDataAccessor();
        // The accessor's data is set by hand from the parsed result, not through the callback.
        accessor.allData = answer.result;
        assertEquals("qs", accessor.getQuerySign());
        ProductData cloth = accessor.getClothData();
        assertTrue(cloth.isValid(1));
        // The product without images is dropped; items go by price and images follow them.
        assertEquals(1, cloth.getProductList().size());
        assertEquals("B", cloth.getProductList().get(0).images.get(0).imageId);
        // Item B at 10 sorts before item A at 30, and image B moves to the front with it.
        assertEquals(10, cloth.getProductList().get(0).items.get(0).price);
        // Only selected nodes under selected parents count.
        assertEquals("女装|上衣", cloth.getCategoryText());
        assertEquals(3, accessor.getBagData().getErrorNum());

        Response<AllData> refused = all.parseNetworkResponse(new NetworkResponse("{'errno':1}".getBytes("UTF-8")));
        all.deliverResponse(refused.result);
        // 0 from the full answer, 8 from the answer whose errno is 1: that answer is handed to
        // deliverResponse, yet the callback sees 8.
        assertEquals("[0, 8]", codes.toString());
    }
}
