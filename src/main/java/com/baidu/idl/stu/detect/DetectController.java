/*
 * Runs detection for a SearchTarget: clothes and bags by server request, faces on the device,
 * reporting when all three results are in. detect() decides whether to run at all, marks the
 * target busy, and uploads the image first when the target has no key; UploadCallback then starts
 * the three detections. Each branch's callback funnels into onDetectResult, which files the list
 * on the target's detectHolder. Once all three lists are present, it may pre-select an item for
 * local pictures, clears the busy flag and calls the ResultCallback.
 */
package com.baidu.idl.stu.detect;

import android.app.Application;
import android.graphics.Bitmap;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.DataService;
import com.baidu.idl.stu.data.DataServiceHolder;
import com.baidu.idl.stu.data.out.HwDepthDetectData;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.shopping.ShoppingSearchRequest;

import java.util.Arrays;
import java.util.List;

public class DetectController {
    private static DetectController instance = null;
    /**
     * A non-whole-image target whose classId is listed here skips detection and reports at
     * once.
     */
    private final List<Integer> categories = Arrays.asList(2, 5, 7, 8);
    private final ApiClient apiClient;
    final Application application;

    private DetectController(Application application) {
        this.application = application;
        this.apiClient = ApiClient.getInstance(application);
    }

    /**
     * The first caller's Application is kept, and the shared ApiClient is created from it.
     */
    public static synchronized DetectController getInstance(Application application) {
        if (instance == null) {
            instance = new DetectController(application);
        }
        return instance;
    }

    /**
     * Unlike cloth and bag, face detection works on the bitmap rather than the image key, and runs
     * in an AsyncTask.
     */
    void detectFace(SearchTarget target, Bitmap bitmap, ResultCallback callback) {
        FaceDetectCallback listener = new FaceDetectCallback(this, target, callback);
        FaceDetectTask task = new FaceDetectTask(this, bitmap, listener);
        task.execute();
    }

    /**
     * Builds the request from getKey() and channelId, so for type 1 imageKey must already be set.
     */
    final void detectBag(SearchTarget target, ResultCallback callback) {
        BagDetectCallback listener = new BagDetectCallback(this, target, callback);
        ShoppingSearchRequest request = new ShoppingSearchRequest(application, target.getKey(), target.channelId, DetectType.DETECT_TYPE_BAG, listener);
        this.apiClient.addRequest(request);
    }


    /**
     * Called once per branch, and the three may arrive in any order. Nothing is reported until the
     * cloth, bag and face lists on detectHolder are all non-null. A list with any other detectType
     * is stored nowhere.
     */
    void onDetectResult(SearchTarget target, DetectResultList data, ResultCallback callback) {
        if (data.detectType == DetectType.DETECT_TYPE_CLOTH) {
            target.detectHolder.clothItems = data;
        } else if (data.detectType == DetectType.DETECT_TYPE_BAG) {
            target.detectHolder.bagItems = data;
        } else if (data.detectType == DetectType.DETECT_TYPE_FACE) {
            target.detectHolder.faceItems = data;
        }
        if (target.detectHolder.clothItems != null
                && target.detectHolder.bagItems != null
                && target.detectHolder.faceItems != null) {
            // Auto-selection applies only to local pictures (type 1).
            if (target.type == 1) {
                int count = 0;
                if (target.detectHolder.clothItems.size() > 0) {
                    count++;
                }
                if (target.detectHolder.bagItems.size() > 0) {
                    count++;
                }
                if (target.detectHolder.faceItems.size() > 0) {
                    count++;
                }
                // with a single kind of result, pick the first item large enough
                if (count == 1) {
                    // Area is the objPos width times height. A cloth box of 0.5 x 0.4 = 0.2 passes
                    // the 0.18 bar, but 0.4 x 0.4 = 0.16 does not. If no item passes, mode and
                    // hoveredItem are left unchanged.
                    if (target.detectHolder.clothItems.size() > 0) {
                        for (DetectResultItem item : target.detectHolder.clothItems) {
                            if (item.objPos.width * item.objPos.height >= 0.18f) {
                                target.detectHolder.mode = 3;
                                target.detectHolder.hoveredItem = item;
                                break;
                            }
                        }
                    } else if (target.detectHolder.bagItems.size() > 0) {
                        for (DetectResultItem item : target.detectHolder.bagItems) {
                            if (item.objPos.width * item.objPos.height >= 0.18f) {
                                target.detectHolder.mode = 4;
                                target.detectHolder.hoveredItem = item;
                                break;
                            }
                        }
                    } else if (target.detectHolder.faceItems.size() > 0) {
                        for (DetectResultItem item : target.detectHolder.faceItems) {
                            // Faces need a larger area, 0.4, and set selectedItem rather than
                            // hoveredItem. For example, 0.6 x 0.6 = 0.36 is not chosen.
                            if (item.objPos.width * item.objPos.height >= 0.4f) {
                                target.detectHolder.mode = 2;
                                target.detectHolder.selectedItem = item;
                                break;
                            }
                        }
                    }
                }
            }
            // The busy flag is cleared before the callback because canSearch() refuses while it is
            // set. The status is NORMAL even if a branch came back as an error placeholder.
            target.detectionRunning = false;
            callback.onResult(DetectStatus.NORMAL, target);
        }
    }


    final void detectCloth(SearchTarget target, ResultCallback callback) {
        ClothDetectCallback listener = new ClothDetectCallback(this, target, callback);
        ShoppingSearchRequest request = new ShoppingSearchRequest(application, target.getKey(), target.channelId, DetectType.DETECT_TYPE_CLOTH, listener);
        this.apiClient.addRequest(request);
    }

    /**
     * Reports NORMAL at once, starting nothing, when canSearch() refuses or when a non-local
     * target's classId is in categories.
     */
    public void detect(SearchTarget target, Bitmap part, String imagePath, ResultCallback callback) {
        if (!target.canSearch()) {
            callback.onResult(DetectStatus.NORMAL, target);
        } else {
            if (target.type != 1 && categories.contains(target.classId)) {
                callback.onResult(DetectStatus.NORMAL, target);
            } else {
                // Set before any request starts, so a repeated call sees the target as busy.
                target.detectionRunning = true;
                target.detectHolder.reset();
                // With no imageKey, the image at imagePath is uploaded first, and UploadCallback
                // stores the key and starts the three detections. Otherwise they start here.
                if (target.imageKey == null) {
                    DataService dataService = DataServiceHolder.getInstance(this.application);
                    UploadCallback listener = new UploadCallback(this, target, callback, part);
                    dataService.uploadImage(imagePath, listener);
                } else {
                    detectCloth(target, callback);
                    detectBag(target, callback);
                    detectFace(target, part, callback);
                }
            }
        }
    }

    /**
     * Passes straight through to DataService; none of the target or busy-flag handling above
     * applies.
     */
    public void detectDepth(String imagePath, int x, int y, int width, int height, com.baidu.idl.stu.data.callback.UploadCallback<HwDepthDetectData> callback) {
        DataService dataService = DataServiceHolder.getInstance(this.application);
        dataService.detectDepth(imagePath, x, y, width, height, callback);
    }
}
