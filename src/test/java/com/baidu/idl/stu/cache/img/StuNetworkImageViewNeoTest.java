/*
 * Checks how StuNetworkImageViewNeo walks a list of image URLs in its two load modes, using a real
 * Volley RequestQueue whose Network answers in memory, so no socket is opened. Each show call puts
 * a fresh view in a new activity and records in shown every URL the view reports as loaded. It
 * then pumps the main looper until enough URLs arrive. shown is cleared only by hand, so the total
 * passed to show counts the whole list.
 */
package com.baidu.idl.stu.cache.img;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StuNetworkImageViewNeoTest {

    /**
     * Filled by every view's callback in the order bitmaps arrive; it is not reset between show
     * calls.
     */
    private final List<String> shown = new ArrayList<String>();

    @Test
    public void thumbThenOriginal() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG, small but decodable, is the body of every successful answer.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // Every URL but "missing" answers the picture.
        RequestQueue queue = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                if (request.getUrl().endsWith("missing")) {
                    throw new ServerError();
                }
                return new NetworkResponse(image);
            }
        });
        // start launches Volley's dispatcher threads; responses come back through the main looper,
        // which show pumps.
        queue.start();
        ImageFetcher fetcher = new ImageFetcher(queue);

        // Mode 1 (slideshow): the thumbnail, then the original over it.
        show(1, Arrays.asList("http://h/thumb", "http://h/orig"), fetcher, 2);
        assertEquals("[http://h/thumb, http://h/orig]", shown.toString());
        // Mode 0 (lists): a shown thumbnail stays; a failing one gives way to the original.
        shown.clear();
        show(0, Arrays.asList("http://h/thumb2", "http://h/orig2"), fetcher, 1);
        // total is 2 because shown already holds thumb2 from the call before, so this waits for
        // just one more URL.
        show(0, Arrays.asList("http://h/missing", "http://h/orig3"), fetcher, 2);
        assertEquals("[http://h/thumb2, http://h/orig3]", shown.toString());
        queue.stop();
    }

    private void show(int mode, List<String> urls, ImageFetcher fetcher, int total) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StuNetworkImageViewNeo view = new StuNetworkImageViewNeo(activity);
        view.loadMode = mode;
        view.setOnImageLoaderDone(new ImageCacheListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                shown.add(url);
            }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        view.setImageUrls(urls, fetcher);
        // At most 500 rounds of about 20 ms, roughly 10 s; if fewer URLs arrive the loop simply
        // ends and the assertion in the test fails.
        for (int i = 0; i < 500 && shown.size() < total; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
