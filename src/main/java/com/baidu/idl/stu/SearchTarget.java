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
 * What some fields hold: outData the search answer, selectedIndex the class id, fileProvider the
 * local file to come and sessionId its path. The labels are an image's thumbnail and original
 * URLs (clothLabel and clothSubLabel; bagLabel and bagSubLabel for a web image, whose source link
 * and name are bagFileName and bagRawName); clothSearchKey is the query sign, clothRawName the time.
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
    public boolean detectionRunning = false;
    public boolean searchBag;
    public AllDataAccessor outData;
    public float scaleX;
    public float scaleY;
    public int selectedIndex = -1;
    public final LabelLayout detectHolder;
    public Callable<File> fileProvider;
    public String queryImageUrl;
    public String productImageUrl;
    public boolean searchCloth;
    public String bagFileName;
    public String bagRawName;
    public String clothRawName;
    public String clothFileName;
    public String bagLabel;
    public String bagSubLabel;
    public String clothSubLabel;
    public String clothLabel;
    public String clothSearchKey;
    public String requestId;
    public String sessionId;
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
