package com.baidu.stu.result.goods;

import android.content.Context;
import android.os.Looper;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.data.DataService;
import com.baidu.idl.stu.data.DataServiceHolder;
import com.baidu.idl.stu.data.DefaultDataService;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing for the goods screens: runs the main looper until a condition holds (Volley
 * delivers there), fetches a search answer from the stand-in server, and records the product
 * searches the screens send while passing them on to the app's own DataService.
 */
final class GoodsTestSupport {

    /** One searchProducts call: objectType, queryImageUrl, imageId, pn, rn, sortByPrice, brands, categoryText, imageTitle, uploadImageType. */
    static final List<Object[]> productSearches = new ArrayList<Object[]>();

    /**
     * Named so that a run compiling only what the tests reach also builds the appcompat R (its
     * widgets read it) and the manifest's application class.
     */
    static final Class<?>[] REACHED = {android.support.v7.appcompat.R.class, com.baidu.stu.StuApplication.class};

    private GoodsTestSupport() {
    }

    static void loopUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the stand-in server and asks it once for a search and a product page with a long
     * timeout: its first answers in a run are slow (classes loading on a busy machine) and could
     * outlast the app's own request timeout.
     */
    static void startServer(Context context) throws Exception {
        StubServer.start(18080);
        String base = ApiClient.getInstance(context).getServerUrl();
        String url = URLEncoder.encode(imageUrl(context, "p/p1_0.jpg"), "UTF-8");
        post(base + "/n/all", "queryImageUrl=" + url + "&productClothRn=10&productBagRn=10");
        post(base + "/n/productfilter", "objectType=1&queryImageUrl=" + url + "&imageId=p1_0");
    }

    private static void post(String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setConnectTimeout(60000);
        c.setReadTimeout(60000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        while (in.read() >= 0) {
            // read to the end
        }
        in.close();
        c.disconnect();
    }

    static String imageUrl(Context context, String path) {
        return ApiClient.getInstance(context).getServerUrl() + "/img/" + path;
    }

    /**
     * The /n/all answer for a catalog picture, with 10 cloth and 10 bag products. The stand-in
     * server's first answer in a run can outlast the request's timeout, so a failure is asked again.
     */
    static AllData searchAll(Context context, String url) throws Exception {
        final Object[] answer = new Object[2];
        for (int attempt = 0; attempt < 4 && answer[1] == null; attempt++) {
            answer[0] = null;
            DataServiceHolder.getInstance(context).searchAll(url, url, url, "", "", 0, 20, 10, 10, 0, 0, 0,
                    false, new UploadCallback<AllData>() {
                        @Override
                        public void onResponse(int errno, AllData data, String errmsg) {
                            answer[0] = errmsg == null ? "" : errmsg;
                            answer[1] = errno == 0 && data != null && data.errno == 0 ? data : null;
                        }
                    });
            loopUntil(() -> answer[0] != null);
        }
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
