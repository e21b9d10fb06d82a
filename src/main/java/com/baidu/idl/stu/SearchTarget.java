package com.baidu.idl.stu;

import com.baidu.idl.stu.data.out.AllDataAccessor;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.a.layout.LabelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One detection or search subject. Its labels, keys and display name all depend on the type code.
 */
public class SearchTarget {

    public int width;
    public int height;
    public String imageUrl;
    public String imageKey;
    // target type: 1 whole image, 2 cloth, 3 bag
    public int type = 0;
    public int state = 0;
    public ProductData productData;
    public boolean cancelled = false;
    public boolean detecting;
    public AllDataAccessor outData; // search answer (callers' result, resultData, products)
    public float scaleX;
    public float scaleY;
    public int selectedIndex = -1; // class id (callers' classId)
    public final LabelLayout detectHolder;
    public Callable<File> fileProvider; // gives the local file (callers' imageFileLoader)
    public String imagePath;
    public String imageName;
    public boolean uploaded;
    public String bagFileName; // source page link of a web image (callers' linkUrl, sourceUrl)
    public String bagRawName; // source name of a web image (callers' sourceName)
    public String clothRawName; // image time (callers' time)
    public String clothFileName;
    public String bagLabel; // thumbnail URL of a web image (type 3)
    public String bagSubLabel; // original URL of a web image (type 3)
    public String clothSubLabel; // original URL (callers' originalUrl)
    public String clothLabel; // thumbnail URL (callers' thumbnailUrl)
    public String clothSearchKey; // query sign (callers' querySign)
    public String requestId;
    public String sessionId; // local file path of a whole image (type 1)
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
     * Bag and cloth give two entries, main label first, and either may be null. Any other type
     * gives an empty list.
     */
    public List<String> getLabels() {
        List<String> labels = new ArrayList<>();
        if (type == 3) {
            labels.add(bagLabel);
            labels.add(bagSubLabel);
        } else if (type == 2) {
            labels.add(clothLabel);
            labels.add(clothSubLabel);
        }
        return labels;
    }

    /**
     * Bag keys put the sub-label first and cloth keys the main label, e.g. labels "A" and "B" give
     * bag "B||A" and cloth "A||B". A null label becomes the text "null".
     */
    public String getKey() {
        if (type == 3) {
            return bagSubLabel + "||" + bagLabel;
        }
        if (type == 2) {
            return clothLabel + "||" + clothSubLabel;
        }
        if (type == 1) {
            return imageKey;
        }
        return null;
    }

    public String getDisplayName() {
        if (type == 3) {
            return bagSubLabel;
        }
        if (type == 2) {
            return clothLabel;
        }
        return null;
    }

    /**
     * detect() sets cancelled while a run is in flight, so this also refuses a second search until
     * results arrive.
     */
    public boolean canSearch() {
        if (this.cancelled) {
            return false;
        }
        return this.detectHolder.isInvalid();
    }
}
