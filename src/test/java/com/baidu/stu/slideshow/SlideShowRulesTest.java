package com.baidu.stu.slideshow;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.idl.stu.SdkUtil;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.idl.stu.a.layout.DetectResultItemRect;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.data.DataRequest;
import com.baidu.idl.stu.data.ResponseContentError;
import com.baidu.idl.stu.detect.DetectController;
import com.baidu.idl.stu.detect.DetectStatus;
import com.baidu.idl.stu.util.RunLengthCodec;
import com.baidu.stu.widget.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the slideshow jobs rest on: marker layout, crop limits, the encodings sent to the
 * server, the upload-then-detect order and the error codes of failed requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowRulesTest {

    private static DetectResultList list(DetectType type, float x, float y, float w, float h) {
        DetectResultList list = new DetectResultList(0, type);
        list.add(new DetectResultItem(new DetectResultItemRect(x, y, w, h)));
        return list;
    }

    @Test
    public void labelLayoutPutsEachMarkerBesideItsRectWithoutOverlap() {
        SearchTarget target = new SearchTarget(1);
        target.displayWidth = 1080;
        target.displayHeight = 1440;
        // Cloth and bag share one rect in the left half; no faces.
        target.detectHolder.clothItems = list(DetectType.DETECT_TYPE_CLOTH, 0.1f, 0.2f, 0.3f, 0.4f);
        target.detectHolder.bagItems = list(DetectType.DETECT_TYPE_BAG, 0.1f, 0.2f, 0.3f, 0.4f);
        target.detectHolder.faceItems = new DetectResultList(0, DetectType.DETECT_TYPE_FACE);
        assertTrue(target.detectHolder.hasItems());

        target.detectHolder.layoutGroup(2f, 1080, 200, 0.33f, false, 200, 0.33f, false, 100, 0.2f, false);
        target.detectHolder.layout(2f, 1080, 1752, 168, 200, 80, 0.33f, 200, 80, 0.33f, 100, 100, 0.2f);

        DetectResultItem cloth = target.detectHolder.clothItems.get(0);
        DetectResultItem bag = target.detectHolder.bagItems.get(0);
        // Left half: the label ends a third into the rect (108 + 0.3 * 1080 * 0.33) and extends left.
        assertTrue(cloth.isLeftIcon);
        assertEquals(108 + 0.3f * 1080 * 0.33f, cloth.right, 0.5f);
        assertEquals(cloth.right - 200, cloth.left, 0.01f);
        // The image is centred: its top is at 1752 / 2 - 720 = 156. Both labels would sit a third
        // down the rect; they may not overlap, so the cloth label keeps the first slot and the bag
        // label moves to its next one (half way).
        assertEquals(156 + 0.2f * 1440 + 0.33f * 0.4f * 1440, cloth.top, 0.5f);
        assertEquals(156 + 0.2f * 1440 + 0.5f * 0.4f * 1440, bag.top, 0.5f);
        assertTrue(cloth.bottom <= bag.top);

        // Two cloth items on one flat rect, so their labels share a side: no slot of either fits
        // beside the other, and neither label is placed (top -1), the first one included.
        target.detectHolder.clothItems = list(DetectType.DETECT_TYPE_CLOTH, 0.1f, 0.5f, 0.3f, 0.02f);
        target.detectHolder.clothItems.add(new DetectResultItem(new DetectResultItemRect(0.1f, 0.5f, 0.3f, 0.02f)));
        target.detectHolder.bagItems.clear();
        target.detectHolder.layoutGroup(2f, 1080, 200, 0.33f, false, 200, 0.33f, false, 100, 0.2f, false);
        target.detectHolder.layout(2f, 1080, 1752, 168, 200, 80, 0.33f, 200, 80, 0.33f, 100, 100, 0.2f);
        assertEquals(-1f, target.detectHolder.clothItems.get(0).top, 0f);
        assertEquals(-1f, target.detectHolder.clothItems.get(1).top, 0f);

        // No items at all: nothing to lay out.
        target.detectHolder.clothItems.clear();
        assertFalse(target.detectHolder.hasItems());
    }

    static Object field(CropView crop, String name) {
        try {
            java.lang.reflect.Field field = CropView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(crop);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The frame in view pixels (CropView keeps it to itself). */
    static android.graphics.RectF cropRect(CropView crop) {
        return (android.graphics.RectF) field(crop, "cropRect");
    }

    @Test
    public void cropBoundsStayInsideTheViewBelowTheBarAndAboveTheMinimumSize() {
        CropView crop = new CropView(RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        crop.setImage(image, 50, null, null, null, false);
        crop.measure(320, 400);
        crop.layout(0, 0, 320, 400);
        float min = 2 * (Float) field(crop, "handleRadius") + (Float) field(crop, "handleMargin");

        // Too wide and too low: the width is cut to the view, the height raised to the minimum,
        // and the frame is pushed right and below the bar.
        crop.setCropBounds(-20, 10, 1000, 20);
        assertEquals(0f, cropRect(crop).left, 0.01f);
        assertEquals(320f, cropRect(crop).right, 0.01f);
        assertEquals(50f, cropRect(crop).top, 0.01f);
        assertEquals(50f + min, cropRect(crop).bottom, 0.01f);

        // Past the right and bottom edges: moved back whole, its size kept.
        crop.setCropBounds(300, 380, 100, 100);
        assertEquals(220f, cropRect(crop).left, 0.01f);
        assertEquals(300f, cropRect(crop).top, 0.01f);
        assertEquals(100f, cropRect(crop).width(), 0.01f);
        assertEquals(100f, cropRect(crop).height(), 0.01f);

        // A fast pinch inward moves both sides: the side handles stop handleMargin apart.
        crop.setCropBounds(20, 100, 280, 200);
        crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 200, 0));
        crop.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 260, 200));
        crop.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 155, 165, 200));
        assertEquals(min + 2 * (Float) field(crop, "handleRadius"), cropRect(crop).width(), 0.5f);
        assertEquals(160f, cropRect(crop).centerX(), 0.5f);
    }

    private static MotionEvent twoFingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void sdkUtilSendsScaledJpegsAndRunLengthMasks() throws Exception {
        Bitmap large = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        large.eraseColor(Color.BLUE);
        byte[] jpeg = Base64.decode(SdkUtil.encodeJpegScaled(large, 800, 800), Base64.NO_WRAP);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(800, decoded.getWidth());
        assertEquals(400, decoded.getHeight());
        assertFalse(large.isRecycled());
        Bitmap small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        jpeg = Base64.decode(SdkUtil.encodeJpegScaled(small, 800, 800), Base64.NO_WRAP);
        assertEquals(100, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertNull(SdkUtil.encodeJpegScaled(null, 800, 800));

        // Mask: fully transparent pixels (the kept region) become 255, all others 0.
        Bitmap maskImage = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        maskImage.eraseColor(Color.WHITE);
        maskImage.setPixel(1, 0, Color.TRANSPARENT);
        maskImage.setPixel(2, 1, Color.TRANSPARENT);
        byte[] code = Base64.decode(SdkUtil.encodeMaskScaled(maskImage, 800, 800), Base64.NO_WRAP);
        byte[] mask = new byte[8];
        assertEquals(8, RunLengthCodec.decode(mask, code, code.length));
        assertArrayEquals(new byte[]{0, (byte) 255, 0, 0, 0, 0, (byte) 255, 0}, mask);

        // The client address sent with a detection is one of this machine's own.
        String ip = SdkUtil.getLocalIp();
        assertTrue(ip, "unknown".equals(ip) || java.net.NetworkInterface.getByInetAddress(java.net.InetAddress.getByName(ip)) != null);
    }

    private static DetectStatus detect(final SearchTarget target, Bitmap bitmap, String image) throws Exception {
        final DetectStatus[] status = new DetectStatus[1];
        Application app = RuntimeEnvironment.getApplication();
        DetectController.getInstance(app).detect(target, bitmap, image, new ResultCallback() {
            @Override
            public void onResult(DetectStatus detectStatus, SearchTarget result) {
                status[0] = detectStatus;
            }
        });
        SlideShowActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status[0] != null;
            }
        });
        return status[0];
    }

    @Test
    public void detectionUploadsAnImageWithoutKeyFirstThenDetectsWithTheKey() throws Exception {
        StubServer.start(18080);
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(picture).drawRect(75, 100, 225, 300, paint);
        String jpeg = SdkUtil.encodeJpeg(picture);

        SearchTarget target = new SearchTarget(1);
        assertSame(DetectStatus.NORMAL, detect(target, picture, jpeg));
        assertTrue(target.imageKey, target.imageKey.startsWith(SlideShowActivityTest.SERVER + "/img/"));
        assertEquals(1, target.detectHolder.clothItems.size());
        assertEquals(1, target.detectHolder.bagItems.size());
        assertFalse(target.detectionRunning);

        // With a key no upload is made: the detectors ask about the key's picture directly.
        SearchTarget known = new SearchTarget(1);
        known.imageKey = target.imageKey;
        assertSame(DetectStatus.NORMAL, detect(known, picture, null));
        assertSame(target.imageKey, known.imageKey);
        assertEquals(0.25f, known.detectHolder.clothItems.get(0).rectLeftRatio, 0.02f);

        // A failed upload is reported as such and no detector runs.
        SearchTarget broken = new SearchTarget(1);
        assertSame(DetectStatus.ERROR_TYPE_UPLOAD_FAIL, detect(broken, picture, "not a picture"));
        assertNull(broken.imageKey);
        assertNull(broken.detectHolder.clothItems);
        assertFalse(broken.detectionRunning);
    }

    static class CodeRequest extends DataRequest<String> {
        CodeRequest() {
            super(String.class, Method.GET, SlideShowActivityTest.SERVER + "/n/all", null, null);
        }

        int code(VolleyError error) {
            return toErrorCode(error);
        }
    }

    @Test
    public void failedRequestsGiveTheErrorCodeTheirPromptIsChosenBy() {
        CodeRequest request = new CodeRequest();
        assertEquals(1, request.code(new VolleyError()));
        assertEquals(2, request.code(new NetworkError()));
        assertEquals(3, request.code(new NoConnectionError()));
        assertEquals(4, request.code(new ParseError()));
        assertEquals(5, request.code(new ServerError()));
        assertEquals(6, request.code(new TimeoutError()));
        assertEquals(7, request.code(new AuthFailureError()));
        assertEquals(8, request.code(new ResponseContentError()));
    }
}
