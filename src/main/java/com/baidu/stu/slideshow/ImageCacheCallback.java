/*
 * Runs once a slideshow page's network image is loaded. It makes the image zoomable and tappable,
 * records the bitmap's real and on-screen size and the category's channel id on the request, then
 * starts detection. Later calls refresh the attacher and the sizes but start no second detection.
 * Unlike SlideShowLoadTask, it sends no encoded JPEG, and it passes results to
 * ImageUploadCallback, which draws detect points.
 */
package com.baidu.stu.slideshow;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.cache.img.ImageCacheListener;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.detect.DetectController;
import com.baidu.stu.StuApplication;
import com.baidu.stu.db.DBCategory;

class ImageCacheCallback implements ImageCacheListener {

    final ImagePagerAdapter host;
    private final StuNetworkImageViewNeo imageView;
    private final SearchTarget request;
    private final int position;
    /**
     * Set on the first load so that detection runs at most once per callback.
     */
    private boolean loaded;

    ImageCacheCallback(ImagePagerAdapter host, StuNetworkImageViewNeo imageView, SearchTarget request, int position) {
        this.host = host;
        this.imageView = imageView;
        this.request = request;
        this.position = position;
        this.loaded = false;
    }

    @Override
    public void onBitmapLoaded(String uri, Bitmap bitmap) {
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(host.activity.clickListener);
        imageView.setTag(attacher);

        // Fills the adapter's shared nine-value matrix array; its scale entries give the display
        // size, e.g. a bitmap 800 high at y-scale 0.5 shows 400.
        imageView.getImageMatrix().getValues(host.matrix);
        DBCategory category = ((StuApplication) host.activity.getApplication())
                .dbCache.get(request.classId);
        // 设置查询参数中的附加信息。
        request.imageKey = request.getSearchUrl();
        request.width = bitmap.getWidth();
        request.height = bitmap.getHeight();
        request.displayWidth = bitmap.getWidth() * host.matrix[Matrix.MSCALE_X];
        request.displayHeight = bitmap.getHeight() * host.matrix[Matrix.MSCALE_Y];
        // Null when the category cache has no entry at classId.
        request.channelId = category != null ? category.categoryId : null;
        if (!loaded) {
            loaded = true;
            DetectController.getInstance(host.activity.getApplication()).detect(
                    request, bitmap, null, new ImageUploadCallback(this, position, request));
        }
    }
}
