/*
 * Drives image search for a SearchTarget. searchAll cuts the photo into query, face, cloth and bag
 * regions and stores the crops, regions and masks in ResultHolder's static fields. It then uploads
 * the full image, unless imageKey is already set, and the needed crops through DataServiceHolder.
 * Upload replies arrive through ImageUploadHandler, which writes URLs onto the target and calls
 * checkReady; once all three URLs and both masks are non-null, the PageLoader runs the combined
 * search. The fetch methods ask for further pages of single result sections, moving or resetting
 * the PageInfo held in the target's earlier results first.
 */
package com.baidu.idl.stu.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SdkUtil;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.idl.stu.data.out.PageInfo;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.data.out.SameData;
import com.baidu.idl.stu.data.out.SimilarData;
import com.baidu.idl.stu.a.layout.DetectResultItem;

import java.util.Set;

public class QueryManager {
    /**
     * Created lazily by getInstance; it keeps the Context from the first call, and later calls
     * ignore their argument.
     */
    private static QueryManager instance;
    /**
     * Used through getApplicationContext for uploads and the combined search, but passed as it is
     * to the paging searches.
     */
    final Context context;

    private QueryManager(Context context) {
        this.context = context;
    }

    /**
     * Turns a rectangle given as fractions of the bitmap size into pixels, cutting each value
     * toward zero. Example: a 1000x800 source with ratio left 0.1, top 0.25, right 0.6, bottom
     * 0.75 gives left 100, top 200, width 500 and height 400. A null ratio returns the source
     * itself.
     */
    private final Bitmap cropBitmap(Bitmap source, RectF rectRatio) {
        if (rectRatio != null) {
            int targetLeft = (int) (source.getWidth() * rectRatio.left);
            int targetTop = (int) (source.getHeight() * rectRatio.top);
            int targetWidth = (int) (source.getWidth() * rectRatio.width());
            int targetHeight = (int) (source.getHeight() * rectRatio.height());
            return Bitmap.createBitmap(source, targetLeft, targetTop, targetWidth, targetHeight);
        }
        return source;
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static final synchronized QueryManager getInstance(Context context) {
        if (instance == null) {
            instance = new QueryManager(context);
        }
        return instance;
    }

    /**
     * Does nothing when the target or bitmap is null, so the callback is not called in that case.
     * Otherwise it clears all earlier crops, regions, masks and URLs before choosing new regions.
     */
    private final <T> void prepareSearchImages(SearchTarget searchTarget, Bitmap bitmap,
            RectF manualFaceRectRatio, RectF manualClothRectRatio, RectF manualScrawlRatio,
            UploadCallback<T> callback, Runnable loader) {
        if (searchTarget != null && bitmap != null) {
            ResultHolder.selectedTarget = searchTarget;
            ResultHolder.pictureBitmap = bitmap;
            ResultHolder.queryCrop = null;
            ResultHolder.faceCrop = null;
            ResultHolder.productCrop = null;
            ResultHolder.clothCrop = null;
            ResultHolder.bagCrop = null;
            ResultHolder.queryRegion = null;
            ResultHolder.faceRegion = null;
            ResultHolder.productRegion = null;
            ResultHolder.clothRegion = null;
            ResultHolder.bagRegion = null;
            ResultHolder.clothMask = null;
            ResultHolder.bagMask = null;
            // Cleared so that notifyIfReady, which waits on nulls, cannot fire until each URL has
            // been filled again for this search.
            searchTarget.queryImageUrl = null;
            searchTarget.imageUrl = null;
            searchTarget.productImageUrl = null;
            // Both flags start true. Only the branch without a scrawl ratio can clear them.
            // PageLoader asks for no cloth or bag products when the matching flag is false.
            searchTarget.searchCloth = true;
            searchTarget.searchBag = true;
            RectF queryRatio, faceRatio, clothRatio, bagRatio;
            // With a scrawl, the drawn rectangle becomes the query crop. State 2 also uses it as
            // the face crop, while other states use the first detected face if there is one.
            // States 3 and 4 reuse it as the cloth or bag crop.
            if (manualScrawlRatio != null) {
                faceRatio = null;
                clothRatio = null;
                bagRatio = null;
                if (searchTarget.state == 2) {
                    faceRatio = manualScrawlRatio;
                } else if (searchTarget.detectHolder.faceItems != null
                        && searchTarget.detectHolder.faceItems.size() > 0) {
                    // Only the first detected face is used; its ratios become a RectF in left,
                    // top, right, bottom order.
                    DetectResultItem detect = searchTarget.detectHolder.faceItems.get(0);
                    faceRatio = new RectF(detect.rectLeftRatio, detect.rectTopRatio, detect.rectRightRatio, detect.rectBottomRatio);
                }
                if (searchTarget.state == 3 || searchTarget.state == 4) {
                    if (searchTarget.state == 3) {
                        clothRatio = manualScrawlRatio;
                    } else {
                        bagRatio = manualScrawlRatio;
                    }
                }
                // In this branch queryRegion is always non-null, so uploadPendingImages uploads
                // queryCrop.
                queryRatio = manualScrawlRatio;
            } else {
                // Without a scrawl, the manual face rectangle counts only in state 2; other states
                // fall back to the first detected face, or to no face.
                faceRatio = manualFaceRectRatio;
                if (searchTarget.state != 2) {
                    faceRatio = null;
                    if (searchTarget.detectHolder.faceItems != null
                            && searchTarget.detectHolder.faceItems.size() > 0) {
                        DetectResultItem detect = searchTarget.detectHolder.faceItems.get(0);
                        faceRatio = new RectF(detect.rectLeftRatio, detect.rectTopRatio, detect.rectRightRatio, detect.rectBottomRatio);
                    }
                }
                clothRatio = null;
                bagRatio = null;
                // The manual cloth rectangle is the cloth crop in state 3 and the bag crop in
                // state 4; in other states neither region is set.
                if (searchTarget.state == 3 || searchTarget.state == 4) {
                    if (searchTarget.state == 3) {
                        clothRatio = manualClothRectRatio;
                    } else {
                        bagRatio = manualClothRectRatio;
                    }
                }
                // Checks the detection lists, not the chosen regions, so in state 3 a manual cloth
                // rectangle still leaves searchCloth false when no cloth was detected.
                if (searchTarget.detectHolder.clothItems == null || searchTarget.detectHolder.clothItems.size() == 0) {
                    searchTarget.searchCloth = false;
                }
                if (searchTarget.detectHolder.bagItems == null || searchTarget.detectHolder.bagItems.size() == 0) {
                    searchTarget.searchBag = false;
                }
                // queryRegion is null here, so queryImageUrl is filled from imageKey without an upload.
                queryRatio = null;
            }
            ResultHolder.queryRegion = queryRatio;
            ResultHolder.faceRegion = faceRatio;
            // Set to null here, so uploadPendingImages fills productImageUrl from imageKey instead of
            // uploading productCrop.
            ResultHolder.productRegion = null;
            ResultHolder.clothRegion = clothRatio;
            ResultHolder.bagRegion = bagRatio;
            // A null region yields the whole bitmap as its crop; productCrop is always the whole
            // bitmap here.
            ResultHolder.queryCrop = this.cropBitmap(bitmap, queryRatio);
            ResultHolder.faceCrop = this.cropBitmap(bitmap, faceRatio);
            ResultHolder.productCrop = this.cropBitmap(bitmap, null);
            ResultHolder.clothCrop = this.cropBitmap(bitmap, clothRatio);
            ResultHolder.bagCrop = this.cropBitmap(bitmap, bagRatio);
            // With no region the mask is the empty string instead of null, which lets
            // notifyIfReady pass it; with a region the mask is encoded from the crop.
            ResultHolder.clothMask = clothRatio == null ? "" :
                    SdkUtil.encodeMaskScaled(ResultHolder.clothCrop, 800, 800);
            ResultHolder.bagMask = bagRatio == null ? "" :
                    SdkUtil.encodeMaskScaled(ResultHolder.bagCrop, 800, 800);
            // With no imageKey, the full bitmap is uploaded first, and its handler runs
            // uploadPendingImages after storing the key. An existing key goes straight to the crop
            // uploads.
            if (searchTarget.imageKey == null) {
                this.uploadImage(searchTarget, bitmap, callback, loader, ResultKind.SRC);
            } else {
                this.uploadPendingImages(searchTarget, callback, loader);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG through SdkUtil and sends it to the data service. The reply is
     * handled asynchronously by an ImageUploadHandler tagged with uploadType.
     */
    private final <T> void uploadImage(SearchTarget searchTarget, Bitmap uploadBitmap,
            UploadCallback<T> callback, Runnable loader, ResultKind uploadType) {
        String encodedImage = SdkUtil.encodeJpegScaled(uploadBitmap, 800, 800);
        DataServiceHolder.getInstance(this.context.getApplicationContext()).uploadImage(encodedImage,
                new ImageUploadHandler(this, uploadType, callback, searchTarget, loader));
    }

    /**
     * 上传截图
     */
    final <T> void uploadPendingImages(SearchTarget searchTarget,
            UploadCallback<T> callback, Runnable loader) {
        // Each region either starts an asynchronous upload or fills its field from imageKey right
        // away. The mapping is queryRegion to queryImageUrl, faceRegion to imageUrl, and
        // productRegion to productImageUrl.
        if (ResultHolder.queryRegion != null) {
            this.uploadImage(searchTarget, ResultHolder.queryCrop,
                    callback, loader, ResultKind.SAME_SIMILAR);
        } else {
            searchTarget.queryImageUrl = searchTarget.imageKey;
        }

        if (ResultHolder.faceRegion != null) {
            this.uploadImage(searchTarget, ResultHolder.faceCrop,
                    callback, loader, ResultKind.FACE);
        } else {
            searchTarget.imageUrl = searchTarget.imageKey;
        }

        if (ResultHolder.productRegion != null) {
            this.uploadImage(searchTarget, ResultHolder.productCrop, callback, loader,
                    ResultKind.PRODUCT);
        } else {
            searchTarget.productImageUrl = searchTarget.imageKey;
        }

        // Called even after uploads were started. When there are no regions to upload, the loader
        // runs right here; when uploads are pending, some URL fields are still null and nothing
        // runs until a handler reply calls checkReady.
        this.notifyIfReady(searchTarget, loader);
    }

    /**
     * Synchronized so that checks from different upload replies do not interleave. The loader runs
     * on the calling thread.
     */
    private final synchronized void notifyIfReady(SearchTarget s, Runnable runnable) {
        if (s.queryImageUrl != null && s.imageUrl != null && s.productImageUrl != null
                && ResultHolder.clothMask != null && ResultHolder.bagMask != null) {
            runnable.run();
        }
    }

    // 供同包内的上传回调调用私有的 notifyIfReady
    static void checkReady(QueryManager manager, SearchTarget searchTarget, Runnable runnable) {
        manager.notifyIfReady(searchTarget, runnable);
    }

    /**
     * 商品结果的分页查询接口
     *
     * @param data 搜索对象
     * @param type 类型
     * @param sortByPrice 透传给服务的参数
     * @param filtered 过滤项
     * @param findMore 是否加载更多
     * @param callback 接口回调
     */
    public void fetchProductPage(SearchTarget data, int type, int sortByPrice, Set<String> filtered,
            boolean findMore, UploadCallback<ProductData> callback) {
        String[] filteredArray = null;
        String requestid;
        String categoryText;
        PageInfo pageInfo;
        // Type 1 reads paging state and requestid from the cloth results; any other value reads
        // them from the bag results and sends an empty category text.
        if (type == 1) {
            pageInfo = data.outData.getClothData().extra;
            requestid = data.outData.getClothData().data.requestid;
            categoryText = data.outData.getClothData().getCategoryText();
        } else {
            pageInfo = data.outData.getBagData().extra;
            requestid = data.outData.getBagData().data.requestid;
            categoryText = "";
        }
        // Here pn moves by 1 per page in the shared PageInfo, not by rn as in the face and
        // same/similar fetches. Example: on findMore, pn 0 becomes 1.
        if (findMore) {
            pageInfo.pn++;
        } else {
            pageInfo.pn = 0;
        }
        // A null or empty filter set is sent as a null array.
        if (filtered != null && filtered.size() > 0) {
            filteredArray = filtered.toArray(new String[filtered.size()]);
        }
        // Sends the target's productImageUrl, which the search preparation fills from imageKey.
        // The final 3 matches the load type fetchGuessProductPage sends for further pages.
        DataServiceHolder.getInstance(this.context).searchProducts(type, data.productImageUrl, requestid,
                pageInfo.pn, pageInfo.rn, sortByPrice, filteredArray, categoryText, "", 3, callback);
    }

    /**
     * 猜测商品的分页查询接口
     *
     * @param data 搜索对象
     * @param sortByPrice 透传给服务的参数
     * @param filtered 过滤项
     * @param findMore 是否加载更多
     * @param callback 接口回调
     */
    public void fetchGuessProductPage(SearchTarget data, int sortByPrice, Set<String> filtered,
            boolean findMore, UploadCallback<ProductData> callback) {
        String[] filteredArray = null;
        // Works from the first image and first item of the guessed product, so those lists must
        // not be empty.
        ProductData.Product guessProduct = data.productData.guessProduct;
        PageInfo pageInfo = data.productData.extra;
        String objURL = guessProduct.images.get(0).objURL;
        int loadType;
        String url;
        String requestId;
        // A further page reuses the earlier results' requestid when present and sends load type 3.
        // A first page resets pn and sends the image's imageId with load type 0.
        if (findMore) {
            pageInfo.pn++;
            if (data.productData.data != null) {
                requestId = data.productData.data.requestid;
            } else {
                requestId = guessProduct.images.get(0).imageId;
            }
            loadType = 3;
        } else {
            pageInfo.pn = 0;
            requestId = guessProduct.images.get(0).imageId;
            loadType = 0;
        }
        if (filtered != null && filtered.size() > 0) {
            filteredArray = filtered.toArray(new String[filtered.size()]);
        }
        // When a thumbnail URL exists, both URLs are sent joined by "||", thumbnail first.
        url = objURL;
        if (guessProduct.images.get(0).thumbURL != null) {
            String thumbUrl = guessProduct.images.get(0).thumbURL;
            url = thumbUrl + "||" + objURL;
        }
        // The category text is null here, and the first item's fromPageTitle fills the slot that
        // fetchProductPage sends as an empty string.
        DataServiceHolder.getInstance(context).searchProducts(data.productData.guessProductType, url, requestId,
                pageInfo.pn, pageInfo.rn, sortByPrice, filteredArray, null, guessProduct.items.get(0).fromPageTitle,
                loadType, callback);
    }

    /**
     * 查找熟人的分页查询接口
     *
     * @param data 搜索对象
     * @param faceType 人脸分类信息
     * @param findMore 是否加载更多
     * @param callback 接口回调
     */
    public void fetchFaceFriends(SearchTarget data, int faceType, boolean findMore,
            UploadCallback<FaceFriendData> callback) {
        PageInfo pageInfo = data.outData.getFaceFriendData().extra;
        int pn;
        int rn;
        // For a further page, pn moves by rn and is stored back. Example: stored pn 20 and rn 20
        // give pn 40.
        if (findMore) {
            pn = pageInfo.pn + pageInfo.rn;
            pageInfo.pn = pn;
            rn = pageInfo.rn;
        } else {
            pn = 0;
            rn = pageInfo.rn;
        }
        // Queries by imageUrl, which holds the face crop's URL or else imageKey; faceType is sent
        // as a string.
        DataServiceHolder.getInstance(this.context).searchFaceFriends(data.imageUrl, pn, rn,
                String.valueOf(faceType), callback);
    }

    /**
     * 一次搜索，所有结果返回
     *
     * @param data 搜索对象
     * @param bitmap 原图
     * @param manualFaceRectRatio 手动选择的区域比例
     * @param manualClothRectRatio 手动选择的区域比例
     * @param manualScrawlRatio 手动选择的区域比例
     * @param callback 接口回调
     */
    public void searchAll(SearchTarget data, Bitmap bitmap, RectF manualFaceRectRatio,
            RectF manualClothRectRatio, RectF manualScrawlRatio,
            UploadCallback<AllData> callback) {
        // The PageLoader gets the same callback, so a single callback receives either the source
        // upload error or the combined results.
        this.prepareSearchImages(data, bitmap, manualFaceRectRatio,
                manualClothRectRatio, manualScrawlRatio, callback, new PageLoader(this, data, callback));
    }

    /**
     * 相似图搜索的分页查询接口
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSimilar(SearchTarget data,
            UploadCallback<SimilarData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        PageInfo pageInfo = data.outData.allData.data.similar.getPageInfo();
        // Always moves forward by adding rn to the stored pn before sending. Example: pn 0 and rn
        // 20 send pn 20. It reuses the query URL and the querySign from the earlier combined
        // results.
        pageInfo.pn += pageInfo.rn;
        DataServiceHolder.getInstance(this.context).searchSimilar(imageUrl, querySign, pageInfo.pn, pageInfo.rn,
                "", callback);
    }

    /**
     * 同款图搜索的分页查询接口
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSame(SearchTarget data,
            UploadCallback<SameData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        // Same stepping as fetchSimilar, applied to the same results' PageInfo with an empty sort
        // key.
        PageInfo pageInfo = data.outData.allData.data.same.getPageInfo();
        pageInfo.pn += pageInfo.rn;
        DataServiceHolder.getInstance(this.context).searchSame(imageUrl, querySign, pageInfo.pn, pageInfo.rn, "", callback);
    }

    /**
     * 同款图搜索的分页查询接口,按 size 排序
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSameBySize(SearchTarget data,
            UploadCallback<SameData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        PageInfo pageInfo = data.outData.allData.data.same.getPageInfo();
        // Steps pn by rn like fetchSame but sends the size key.
        pageInfo.pn += pageInfo.rn;
        DataServiceHolder.getInstance(this.context).searchSame(imageUrl, querySign, pageInfo.pn, pageInfo.rn, "size", callback);
    }

    /**
     * 同款图搜索的分页查询接口,按 dec_time 排序
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSameByDecTime(SearchTarget data,
            UploadCallback<SameData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        PageInfo pageInfo = data.outData.allData.data.same.getPageInfo();
        // Steps pn by rn and sends the dec_time key.
        pageInfo.pn += pageInfo.rn;
        DataServiceHolder.getInstance(this.context).searchSame(imageUrl, querySign, pageInfo.pn, pageInfo.rn,
                "dec_time", callback);
    }

    /**
     * 同款图搜索的第一页,按 size 排序
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSameBySizeFirstPage(SearchTarget data,
            UploadCallback<SameData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        PageInfo pageInfo = data.outData.allData.data.same.getPageInfo();
        // Resets the shared pn to 0 rather than moving it, so a switch to the size key starts from
        // the top; later fetchSameBySize calls step on from there.
        pageInfo.pn = 0;
        DataServiceHolder.getInstance(this.context).searchSame(imageUrl, querySign, pageInfo.pn, pageInfo.rn, "size", callback);
    }

    /**
     * 同款图搜索的第一页,按 dec_time 排序
     *
     * @param data 搜索对象
     * @param callback 接口回调
     */
    public void fetchSameByDecTimeFirstPage(SearchTarget data,
            UploadCallback<SameData> callback) {
        String imageUrl = data.queryImageUrl;
        String querySign = data.outData.getQuerySign();
        PageInfo pageInfo = data.outData.allData.data.same.getPageInfo();
        // Resets pn to 0 for the dec_time key, as the size variant does.
        pageInfo.pn = 0;
        DataServiceHolder.getInstance(this.context).searchSame(imageUrl, querySign, pageInfo.pn, pageInfo.rn,
                "dec_time", callback);
    }
}
