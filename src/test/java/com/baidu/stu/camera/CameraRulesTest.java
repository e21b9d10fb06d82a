package com.baidu.stu.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.baidu.stu.anim.CameraUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the camera jobs rest on: size choice, rotation, mirror and crop of a real bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void previewAndPictureSizes() {
        Camera.Parameters params = Camera.open(0).getParameters();
        params.set("preview-size-values", "640x480,1920x1080,1280x960,1440x1080,320x240");
        // Ideal: the smallest size of the view's ratio that covers the view.
        assertSize(1440, 1080, CameraUtil.findPreviewSize(0, params, 1440, 1080, true));
        assertSize(1280, 960, CameraUtil.findPreviewSize(0, params, 1000, 750, true));
        assertSize(1920, 1080, CameraUtil.findPreviewSize(0, params, 1920, 1080, true));
        // None covers: no ideal size; otherwise the nearest ratio, the larger on a tie.
        assertNull(CameraUtil.findPreviewSize(0, params, 2000, 1500, true));
        assertSize(1440, 1080, CameraUtil.findPreviewSize(0, params, 2000, 1500, false));
        assertSize(1920, 1080, CameraUtil.findPreviewSize(0, params, 2000, 1100, false));

        params.set("picture-size-values", "1600x1200,4000x3000,1920x1080,2048x1536");
        assertSize(2048, 1536, CameraUtil.findPictureSize(params, 1440, 1080, true));
        assertSize(1920, 1080, CameraUtil.findPictureSize(params, 1280, 720, true));
        params.set("picture-size-values", "4000x3000,1280x720,640x360");
        assertNull(CameraUtil.findPictureSize(params, 1440, 1080, true));
        assertSize(4000, 3000, CameraUtil.findPictureSize(params, 1440, 1080, false));
        assertSize(1280, 720, CameraUtil.findPictureSize(params, 1280, 720, false));
    }

    @Test
    public void rotateMirrorAndCropRealBitmap() {
        // A sensor picture, 400x300: left half red, right half blue.
        Bitmap sensor = ShadowCameraDevice.halves(400, 300);

        // Back camera held upright: turned a quarter clockwise, red on top.
        Bitmap upright = CameraUtil.rotateBitmap(sensor, 90);
        assertEquals(300, upright.getWidth());
        assertEquals(400, upright.getHeight());
        assertEquals(Color.RED, upright.getPixel(150, 50));
        assertEquals(Color.BLUE, upright.getPixel(150, 350));
        assertEquals(Color.BLUE, CameraUtil.flipHorizontal(sensor).getPixel(10, 150));

        // A 600x800 view shows it; the 600x600 overlay sits 100 px down the view.
        Object[] crop = CameraUtil.cropBitmap(upright, 0, 90, 400f / 800, 300f / 600, 600, 600, 0, 100);
        Bitmap kept = (Bitmap) crop[0];
        assertEquals(300, kept.getWidth());
        assertEquals(300, kept.getHeight());
        assertEquals(Color.RED, kept.getPixel(150, 10));
        assertEquals(Color.BLUE, kept.getPixel(150, 290));
        assertEquals(Arrays.asList(0f, 0.125f, 1f, 0.75f), Arrays.asList(crop[1], crop[2], crop[3], crop[4]));

        // Held turned (rotation 180): the picture lies on its side and the box turns with it.
        Bitmap turned = CameraUtil.rotateBitmap(sensor, 180);
        crop = CameraUtil.cropBitmap(turned, 0, 180, 400f / 800, 300f / 600, 600, 600, 0, 100);
        kept = (Bitmap) crop[0];
        assertEquals(300, kept.getWidth());
        assertEquals(300, kept.getHeight());
        assertEquals(Arrays.asList(0.125f, 0f, 0.75f, 1f), Arrays.asList(crop[1], crop[2], crop[3], crop[4]));
        assertEquals(Color.RED, kept.getPixel(290, 150));

        // Front camera held upright: turned and mirrored, the same box as the back camera.
        Bitmap selfie = CameraUtil.flipHorizontal(CameraUtil.rotateBitmap(sensor, 270));
        crop = CameraUtil.cropBitmap(selfie, 1, 270, 400f / 800, 300f / 600, 600, 600, 0, 100);
        assertEquals(Arrays.asList(0f, 0.125f, 1f, 0.75f), Arrays.asList(crop[1], crop[2], crop[3], crop[4]));
    }

    private static void assertSize(int width, int height, Camera.Size size) {
        assertEquals(width + "x" + height, size.width + "x" + size.height);
    }
}
