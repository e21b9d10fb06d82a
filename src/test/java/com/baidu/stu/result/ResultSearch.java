package com.baidu.stu.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SdkUtil;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.DataServiceHolder;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture, not a test: searches a picture against the stand-in server the way the slideshow
 * does (QueryManager.searchAll, the answer stored in the target's outData, the target in
 * ResultHolder), so that the result screens can be opened on it.
 */
public final class ResultSearch {

    /**
     * Named so that a run compiling only what the tests reach also builds the appcompat R (its
     * widgets read it) and the manifest's application class.
     */
    static final Class<?>[] REACHED = {android.support.v7.appcompat.R.class, com.baidu.stu.StuApplication.class};

    private ResultSearch() {
    }

    /** A picture with a clear left-to-right fall in brightness, the same at every size. */
    public static Bitmap picture(int width, int height) {
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            int g = 190 - 160 * x / width;
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = 0xFF000000 | (80 << 16) | (g << 8) | 176;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Runs the main looper until the condition holds, for at most 30 s (the first answer of a cold server is slow). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Uploads copies of the picture at other sizes (the server then knows them as the same image),
     * then searches the picture with the user's choice in state.
     */
    public static SearchTarget search(Context context, int state, int copies) throws Exception {
        StubServer.start(18080);
        final int[] pending = {copies};
        for (int i = 0; i < copies; i++) {
            DataServiceHolder.getInstance(context).uploadImage(
                    SdkUtil.encodeJpegScaled(picture(100 + 10 * i, 80 + 5 * i), 800, 800),
                    new UploadCallback<String>() {
                        @Override
                        public void onResponse(int errno, String url, String errmsg) {
                            pending[0]--;
                        }
                    });
        }
        waitFor(() -> pending[0] == 0);

        final SearchTarget target = new SearchTarget(1);
        target.state = state;
        final int[] code = {Integer.MIN_VALUE};
        QueryManager.getInstance(context).searchAll(target, picture(240, 180), null, null, null,
                new UploadCallback<AllData>() {
                    @Override
                    public void onResponse(int errno, AllData data, String errmsg) {
                        code[0] = errno;
                        if (errno == 0) {
                            target.outData.allData = data;
                        }
                    }
                });
        waitFor(() -> code[0] != Integer.MIN_VALUE);
        assertEquals(0, code[0]);
        ArrayList<SearchTarget> shown = new ArrayList<SearchTarget>();
        shown.add(target);
        ResultHolder.detectResults = shown;
        return target;
    }
}
