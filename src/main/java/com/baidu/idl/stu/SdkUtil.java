/*
 * Static helpers for finding the device's IP address, reading a text asset, and turning bitmaps
 * into Base64 strings. The two scaled encoders shrink an image to fit inside a box, then hand it
 * to the plain mask or JPEG encoder.
 */
package com.baidu.idl.stu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.util.Base64;

import com.baidu.idl.stu.util.MaskEncoder;
import com.baidu.idl.stu.util.StuLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SdkUtil {

    private static final String TAG = "SDKUtil";

    /**
     * Returns the first non-loopback address of the first interface that has one, which may be
     * IPv4 or IPv6. It returns "unknown" when no such address exists or the interfaces cannot be
     * listed.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        Formatter.formatIpAddress(0);
                        StuLogger.debug(TAG, "***** IP=" + ipAddress);

                        return (ipAddress);
                    }
                }
            }
        } catch (SocketException ex) {
            StuLogger.error(TAG, ex.toString());
        }

        return "unknown";
    }

    /**
     * Reads the asset into one string in the platform default charset. Any IOException yields
     * null, which ApiClient treats as a missing config.
     */
    public static String readAsset(Context context, String path) {
        String content = null;
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            content = new String(buffer);
        } catch (IOException ioe) {
        }
        return content;
    }

    /**
     * Mask编码
     *
     * @param image 输入图片
     */
    public static String encodeMask(Bitmap image) {
        String result = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            // One mask byte per pixel, row by row, matching the order getPixels fills with a
            // stride equal to width.
            byte[] mask = new byte[width * height];
            int[] pixels = new int[width * height];

            image.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = 0; i < mask.length; i++) {
                // Only a pixel value of exactly 0 (fully transparent black) becomes 255, and every
                // other pixel becomes 0. For example, pixels [0, opaque red] give the mask [255,
                // 0].
                if (pixels[i] == 0) {
                    mask[i] = (byte) 255;
                } else {
                    mask[i] = 0;
                }
            }
            // The mask goes to MaskEncoder along with the image size, and its output is
            // Base64-encoded with no line breaks. A null image skips all of this and returns null.
            byte[] maskEncode = MaskEncoder.encode(mask, width, height);
            StuLogger.debug("MaskEncode", "code maskencodelength : " + maskEncode.length);
            result = Base64.encodeToString(maskEncode, Base64.NO_WRAP);
            StuLogger.debug("MaskEncode", "code maskencodelength : " + result.length());
        }
        return result;
    }

    /**
     * Returns null for a null or zero-sized image. Taking the smaller ratio keeps the aspect
     * ratio, and images are only ever shrunk. An 800x600 image in a 400x400 box gets ratio
     * min(0.5, 0.667) = 0.5 and is encoded at 400x300, while a 200x100 image is encoded as is.
     */
    public static String encodeMaskScaled(Bitmap image, int maxWidth, int maxHeight) {
        String result = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            if (height > 0 && width > 0) {
                float ratioH = (float) maxHeight / height;
                float ratioW = (float) maxWidth / width;
                ratioH = ratioW < ratioH ? ratioW : ratioH;
                if (ratioH < 1) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(image, (int) (width * ratioH), (int) (height * ratioH), false);
                    result = encodeMask(bitmap);
                    // Only the scaled copy is recycled, so the caller's bitmap stays usable.
                    bitmap.recycle();
                } else {
                    result = encodeMask(image);
                }
            }
        }
        return result;
    }


    /**
     * The image must not be null, since it is dereferenced directly. The output is JPEG at quality
     * 90, Base64-encoded with no line breaks.
     */
    public static String encodeJpeg(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Uses the same fit-inside-the-box rule and null results as encodeMaskScaled. Only a
     * scaled-down copy is recycled.
     */
    public static String encodeJpegScaled(Bitmap image, int maxWidth, int maxHeight) {
        String result = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            if (height > 0 && width > 0) {
                float ratioH = (float) maxHeight / height;
                float ratioW = (float) maxWidth / width;
                ratioH = ratioW < ratioH ? ratioW : ratioH;
                if (ratioH < 1) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(image, (int) (width * ratioH), (int) (height * ratioH), false);
                    result = encodeJpeg(bitmap);
                    bitmap.recycle();
                } else {
                    result = encodeJpeg(image);
                }
            }
        }
        return result;
    }
}
