package com.baidu.idl.stu.cache.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * An ImageView that loads its picture from several URLs in turn through ImageFetcher, e.g. the
 * thumbnail first, then the original. Loading starts once the view has a size.
 */
public class StuNetworkImageViewNeo extends ImageView {

    /**
     * 0: the next URL is tried only when the current one fails and nothing is shown yet.
     * 1: every URL is loaded in turn, each replacing the one before (thumb, then original).
     */
    public int loadMode;

    /** Index in urls of the URL to load; setImageUrls starts there, so recycled views reset it. */
    public int urlIndex;

    /** Background shown while loading; 0 leaves the background alone. */
    public int backgroundColor = Color.LTGRAY;

    public int sourceType;

    List<String> urls;

    String currentUrl;

    /** True once a later URL is being loaded: the picture shown stays until it comes. */
    boolean refetching;

    Bitmap lastBitmap;

    int defaultImageId;

    ImageCacheListener cacheListener;

    private ImageFetcher imageFetcher;

    private ImageContainer imageContainer;

    public StuNetworkImageViewNeo(Context context) {
        this(context, null);
    }

    public StuNetworkImageViewNeo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads urls in turn, beginning at urlIndex.
     */
    public void setImageUrls(List<String> urls, ImageFetcher imageFetcher) {
        this.urls = urls;
        this.imageFetcher = imageFetcher;
        if (urls == null || urls.isEmpty()) {
            currentUrl = null;
        } else {
            currentUrl = urls.get(urlIndex < urls.size() ? urlIndex : 0);
        }
        refetching = false;
        lastBitmap = null;
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
        loadImageIfNecessary(false);
    }

    public void setDefaultImageResId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /** Told of every bitmap shown, with its URL. */
    public void setOnImageLoaderDone(ImageCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * Asks for currentUrl at the view's size, unless it is already asked for. A view with no size
     * yet waits for its layout.
     */
    void loadImageIfNecessary(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean wrapWidth = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        if (TextUtils.isEmpty(currentUrl) || imageFetcher == null) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }

        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(currentUrl)) {
                return;
            }
            imageContainer.cancelRequest();
            if (!refetching) {
                setDefaultImageOrNull();
            }
        }

        urlIndex = urls.indexOf(currentUrl);
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageFetcher.get(currentUrl, new NeoImageListener(this, isInLayoutPass),
                maxWidth, maxHeight);
    }

    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }
}
