/*
 * Loads one local slideshow image off the UI thread and starts its detection. onPreExecute hides
 * the bottom bars and shows loading. doInBackground resolves the file, decodes it, encodes a JPEG
 * string and reads any cached depth region. onPostExecute either shows an error picture or
 * displays the bitmap, records its sizes on the request and starts detection with
 * DepthUploadCallback, which together with DepthDetectCallback later calls animateViews to slide
 * the bars back in.
 */
package com.baidu.stu.slideshow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.baidu.idl.stu.SdkUtil;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.detect.DetectController;
import com.baidu.idl.stu.util.StuLogger;
import com.baidu.stu.AppPaths;
import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.anim.FileUtil;
import com.baidu.stu.camera.internal.DepthRegion;

import java.io.File;

/**
 * 图片预览时加载图片
 */
class SlideShowLoadTask extends AsyncTask<String, Void, Object[]> {

    /**
     * Adapter giving access to the activity and to the shared matrix array used to read the image
     * scale.
     */
    final ImagePagerAdapter host;
    private final SearchTarget request;
    private final ImageView imageView;
    /**
     * Pager page of this image, compared with the current page before results are shown.
     */
    private final int position;

    SlideShowLoadTask(ImagePagerAdapter host, SearchTarget request, ImageView imageView, int position) {
        this.host = host;
        this.request = request;
        this.imageView = imageView;
        this.position = position;
    }

    /**
     * Slides both bottom bars in, each starting at its height plus 30 and ending at 0, e.g. a 120
     * px bar starts at 150. Only the scrawl bar carries ResultAnimationListener, so the end work
     * runs once.
     */
    void animateViews() {
        host.activity.slideAnimate(host.activity.stuLayout, host.activity.stuLayout.getHeight() + 30, 0, 180, true, null);
        host.activity.slideAnimate(
                host.activity.scrawlStartLayout, host.activity.scrawlStartLayout.getHeight() + 30, 0,
                180, true, new ResultAnimationListener(this, host.activity.scrawlStartLayout, true, request));
    }

    protected void showResult(Object[] results) {
        // Null means the file could not be resolved. The bars come back, the operation container
        // is hidden, and the error picture still gets an attacher so that taps reach the
        // activity's click listener.
        if (results == null) {
            host.activity.stuLayout.setVisibility(View.VISIBLE);
            host.activity.scrawlStartLayout.setVisibility(View.VISIBLE);
            host.activity.loadingView.setVisibility(View.INVISIBLE);
            host.activity.operationContainer.setVisibility(View.INVISIBLE);
            Toast.makeText(
                    host.activity,
                    R.string.sdcard_error,
                    Toast.LENGTH_LONG).show();

            imageView.setImageResource(R.drawable.slide_show_photo_error);
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnViewTapListener(host.activity.clickListener);
            imageView.setTag(attacher);
        } else {
            // results[0] is the bitmap and results[1] the encoded JPEG string handed to detect;
            // the whole array goes to DepthUploadCallback for its depth region.
            Bitmap bitmap = (Bitmap) results[0];
            imageView.setImageBitmap(bitmap);
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnViewTapListener(host.activity.clickListener);
            imageView.setTag(attacher);

            // For example, a 1000 px wide bitmap at matrix x-scale 0.72 is displayed 720 wide.
            imageView.getImageMatrix().getValues(host.matrix);
            request.width = bitmap.getWidth();
            request.height = bitmap.getHeight();
            request.displayWidth = bitmap.getWidth() * host.matrix[Matrix.MSCALE_X];
            request.displayHeight = bitmap.getHeight() * host.matrix[Matrix.MSCALE_Y];
            // Clear the id, state and processing type left by an earlier detection. With
            // mode 0 the processing animation plays only if detection sets a new type.
            request.channelId = null;
            request.state = 0;
            request.detectHolder.mode = 0;
            DetectController.getInstance(host.activity.getApplication()).detect(
                    request,
                    bitmap,
                    (String) results[1],
                    new DepthUploadCallback(this, position, results, request));
        }
    }

    /**
     * Runs on the background thread. A pending fileProvider is called once and cleared even when
     * it throws, so a later run reads filePath directly; a resolved file is also reported to the
     * media scanner.
     */
    protected Object[] loadImage(String... params) {
        if (request.fileProvider != null) {
            try {
                File file = request.fileProvider.call();
                if (file != null) {
                    request.filePath = file.getAbsolutePath();
                    host.activity.notifyMediaScanner(file);
                }
            } catch (Exception e) {
                StuLogger.error("SlideShowActivity", e.getMessage(), e);
            } finally {
                request.fileProvider = null;
            }
            // Returns null only when a provider was set and gave no path. Otherwise the existing
            // filePath is used.
            if (request.filePath == null) {
                return null;
            }
        }
        Bitmap bitmap = BitmapUtil.decodeScaledFile(request.filePath, 1000, 1000, true);
        String mask = SdkUtil.encodeJpegScaled(bitmap, 800, 800);
        // The depth region cache file lives under AppPaths.cacheDir and is named "hw_" plus the
        // value getFileNameWithoutExtension gives for the path.
        DepthRegion metaData = (DepthRegion) FileUtil.readSerializable(
                new File(AppPaths.cacheDir, "hw_" + FileUtil.getFileNameWithoutExtension(request.filePath)));
        // showResult and DepthUploadCallback index into this order (bitmap, encoded string, depth
        // region), and DepthUploadCallback checks for a length of three.
        return new Object[]{bitmap, mask, metaData};
    }

    @Override
    protected Object[] doInBackground(String... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Object[] results) {
        showResult(results);
    }

    @Override
    protected void onPreExecute() {
        host.activity.stuLayout.setVisibility(View.INVISIBLE);
        host.activity.scrawlStartLayout.setVisibility(View.INVISIBLE);
        host.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
