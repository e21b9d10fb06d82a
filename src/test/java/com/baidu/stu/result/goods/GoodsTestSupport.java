package com.baidu.stu.result.goods;

import android.content.Context;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.data.DataService;
import com.baidu.idl.stu.data.DataServiceHolder;
import com.baidu.idl.stu.data.DefaultDataService;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.baidu.stu.result.ResultSearch.waitFor;

/**
 * Test plumbing for the goods screens: fetches a search answer from the stand-in server, and
 * records the product searches the screens send while passing them on to the app's own
 * DataService.
 */
final class GoodsTestSupport {

    /** One searchProducts call: objectType, queryImageUrl, imageId, pn, rn, sortByPrice, brands, categoryText, imageTitle, uploadImageType. */
    static final List<Object[]> productSearches = new ArrayList<Object[]>();

    private GoodsTestSupport() {
    }

    static String imageUrl(Context context, String path) {
        return ApiClient.getInstance(context).getServerUrl() + "/img/" + path;
    }

    /** The /n/all answer for a catalog picture, with 10 cloth and 10 bag products. */
    static AllData searchAll(Context context, String url) throws Exception {
        final Object[] answer = new Object[2];
        DataServiceHolder.getInstance(context).searchAll(url, url, url, "", "", 0, 20, 10, 10, 0, 0, 0,
                false, new UploadCallback<AllData>() {
                    @Override
                    public void onResponse(int errno, AllData data, String errmsg) {
                        answer[0] = errmsg == null ? "" : errmsg;
                        answer[1] = errno == 0 && data != null && data.errno == 0 ? data : null;
                    }
                });
        waitFor(() -> answer[0] != null);
        return (AllData) answer[1];
    }

    /** Puts a recorder in front of the app's DataService; productSearches starts empty. */
    static void recordProductSearches(Context context) throws Exception {
        productSearches.clear();
        final DataService real = new DefaultDataService(context.getApplicationContext());
        DataService recorder = (DataService) Proxy.newProxyInstance(DataService.class.getClassLoader(),
                new Class<?>[] {DataService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("searchProducts")) {
                            productSearches.add(args);
                        }
                        return method.invoke(real, args);
                    }
                });
        Field instance = DataServiceHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, recorder);
    }

    static Object[] lastSearch() {
        return productSearches.get(productSearches.size() - 1);
    }
}
