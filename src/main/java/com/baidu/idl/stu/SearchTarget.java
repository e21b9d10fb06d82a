package com.baidu.idl.stu;

import com.baidu.idl.stu.data.out.AllDataAccessor;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.a.layout.LabelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One detection or search subject. Its image URLs, keys and search URL all depend on the type
 * code. outData holds the search answer, fileProvider the local file to come and filePath its
 * path. A web image keeps its URLs apart, with its source page and name.
 */
public class SearchTarget {

    public int width;
    public int height;
    public String imageUrl;
    public String imageKey;
    // target type: 1 a local picture, 2 a feed image, 3 a web image
    public int type = 0;
    public int state = 0;
    public ProductData productData;
    public boolean detectionRunning = false;
    public boolean searchBag;
    public AllDataAccessor outData;
    public float displayWidth;
    public float displayHeight;
    public int classId = -1;
    public final LabelLayout detectHolder;
    public Callable<File> fileProvider;
    public String queryImageUrl;
    public String productImageUrl;
    public boolean searchCloth;
    public String webPageUrl;
    public String webSourceName;
    public String time;
    public String clothFileName;
    public String webThumbUrl;
    public String webOriginalUrl;
    public String originalUrl;
    public String thumbUrl;
    public String querySign;
    public String channelId;
    public String filePath;
    public int pageIndex;
    public int pageSize;

    /**
     * detectHolder is final and built with this target, so it exists for the whole life of the
     * target.
     */
    public SearchTarget(int type) {
        this.detectHolder = new LabelLayout(this);
        this.outData = new AllDataAccessor();
        this.type = type;
    }

    /**
     * Types 3 and 2 give two entries, thumbnail first, and either may be null. Any other type
     * gives an empty list.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (type == 3) {
            urls.add(webThumbUrl);
            urls.add(webOriginalUrl);
        } else if (type == 2) {
            urls.add(thumbUrl);
            urls.add(originalUrl);
        }
        return urls;
    }

    /**
     * Type 3 keys put the original first and type 2 keys the thumbnail, e.g. thumbnail "A" and
     * original "B" give "B||A" and "A||B". A null URL becomes the text "null".
     */
    public String getKey() {
        if (type == 3) {
            return webOriginalUrl + "||" + webThumbUrl;
        }
        if (type == 2) {
            return thumbUrl + "||" + originalUrl;
        }
        if (type == 1) {
            return imageKey;
        }
        return null;
    }

    public String getSearchUrl() {
        if (type == 3) {
            return webOriginalUrl;
        }
        if (type == 2) {
            return thumbUrl;
        }
        return null;
    }

    /**
     * detect() sets detectionRunning while a run is in flight, so this also refuses a second
     * search until results arrive.
     */
    public boolean canSearch() {
        if (this.detectionRunning) {
            return false;
        }
        return this.detectHolder.isInvalid();
    }
}
