/*
 * Downloads an image with a GET request and decodes it into a Bitmap, shrinking it when maxWidth
 * or maxHeight is non-zero. Volley calls parseNetworkResponse on its worker thread, which runs
 * decodeResponse. For bounded sizes, decodeResponse reads the image bounds, gets the target size
 * from computeTargetSize and a power-of-two sample size from computeSampleSize, then scales the
 * result if it is still too large. A shrunk bitmap is re-encoded as JPEG so the cache headers are
 * built from the smaller bytes. deliverResponse passes the final bitmap to the listener.
 */
package com.baidu.idl.stu.cache.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.baidu.idl.stu.util.StuLogger;

import java.io.ByteArrayOutputStream;

public class BitmapRequest extends Request<Bitmap> {

    private static final Object DECODE_LOCK = new Object();

    private final Response.Listener<Bitmap> listener;

    private final Bitmap.Config config;

    private final int maxWidth;

    private final int maxHeight;

    public BitmapRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config config, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // Starts with a 1000 ms timeout and allows up to 2 retries, with the timeout growing by
        // the 2.0 backoff multiplier each time.
        setRetryPolicy(
                    new DefaultRetryPolicy(1000
                    , 2
                    , 2.0f));
        this.listener = listener;
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Returns the largest power of two that does not exceed the smaller of the two shrink ratios,
     * so the decoded image stays at least as large as requested in both dimensions. Example:
     * 4000x3000 to 500x400 gives ratios 8 and 7.5, so n goes 1, 2, 4 and returns 4. Any ratio
     * below 2 returns 1.
     */
    static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        double widthRatio = (double)width / (double)reqWidth;
        double heightRatio = (double)height / (double)reqHeight;
        double ratio = Math.min(widthRatio, heightRatio);

        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int)n;
    }

    private Response<Bitmap> decodeResponse(NetworkResponse response) {
        boolean resample;
        Bitmap bitmap;
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Both limits zero means no size bound, so the image is decoded at full size. Only this
        // branch applies the configured Bitmap.Config.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = config;
            resample = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills in outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight); 
            // The arguments are swapped for height. Example: a 1000x500 image with 200x200 limits
            // gives width 200 and height 200/2 = 100, which keeps the 2:1 shape.
            int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth); 

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // Continuing the example, 1000x500 to 200x100 has ratios 5 and 5, so the sample size
            // is 4 and the decode gives 250x125.
            decodeOptions.inSampleSize =
                computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            resample = decodeOptions.inSampleSize > 1 ? true : false;
            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || 
                    tempBitmap.getHeight() > desiredHeight)) {
                // The sampled 250x125 bitmap is still larger than 200x100, so it is filter-scaled
                // down to 200x100. The temporary bitmap is then recycled to free its pixels.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
                resample = true;
            } else {
                bitmap = tempBitmap;
            }
        }

        if (bitmap == null) {
            return Response.error(new ParseError(response));
        } else if (resample){
            // A shrunk bitmap is compressed to JPEG at quality 90, and those bytes are passed to
            // the cache-header parser in place of the original response data.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            StuLogger.verbose("StuImageRequest", "response.data.length" + response.data.length);
            byte[] sampleData = stream.toByteArray();
            StuLogger.verbose("StuImageRequest", "sampledata.data.length" + sampleData.length);

            return Response.success(bitmap, ImageCacheHeaderParser.parseCacheHeaders(response, sampleData));
        } else {
            return Response.success(bitmap, ImageCacheHeaderParser.parseCacheHeaders(response, response.data));
        }
    }

    /**
     * Works out one output dimension from the limits and the actual size. If only the other limit
     * is set, this dimension scales by the same ratio: for a 400x200 image with only height 100,
     * the width is 100/200*400 = 200. If both limits are set, it shrinks to fit inside the box.
     */
    private static int computeTargetSize(int maxDimension, int otherMaxDimension,
            int actualDimension, int otherActualDimension) {
        int desiredDimension;
        if (maxDimension == 0 && otherMaxDimension == 0) {
            // If neither dimension is specified, then don't scale.
            desiredDimension = actualDimension;
        } else if (maxDimension == 0) {
            // If only the given height is specified, then scale to match that.
            double ratio = (double)otherMaxDimension / (double)otherActualDimension;
            desiredDimension = (int)(ratio * actualDimension);
        } else if (otherMaxDimension == 0) {
            // If only the given width is specified, then scale to match that.
            desiredDimension = maxDimension;
        } else {
            // If both dimensions are specified, then scale the image so that the
            // ratio of width:height is preserved. 
            double otherRatio = (double)otherActualDimension / (double)actualDimension;
            desiredDimension = maxDimension;
            if ((desiredDimension * otherRatio) > otherMaxDimension) {
                desiredDimension = (int)(otherMaxDimension / otherRatio);
            }
        }
        return desiredDimension;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        listener.onResponse(bitmap);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        deliverBitmap(response);
    }

    /**
     * LOW priority makes Volley dispatch image loads after any queued requests that have a higher
     * priority.
     */
    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> result;
        try {
            // If decoding runs out of heap, the OutOfMemoryError is turned into a ParseError, so
            // the failure reaches the error listener as an ordinary request error.
            result = decodeResponse(response);
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for %d byte image, url=%s",
                    response.data.length, getUrl());
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
