/*
 * A Runnable that QueryManager runs once a SearchTarget's three image URLs and both masks are set.
 * It makes one service call for the combined search and passes the results to the caller's
 * callback.
 */
package com.baidu.idl.stu.data;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.callback.UploadCallback;

class PageLoader implements Runnable {
    private final SearchTarget target;
    private int pn = 0;
    private int rn = 20;
    private int productClothRn = 20;
    private int productBagRn = 20;
    private int faceFriendRn = 20;
    private int maxSameProductNum = 0;
    private int showGuessWordNum = 5;
    private boolean needGuessWordImage = true;
    private final UploadCallback callback;
    final QueryManager owner;

    PageLoader(QueryManager owner, SearchTarget target, UploadCallback callback) {
        this.owner = owner;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The cloth and bag product counts become 0 when the target's searchCloth or searchBag
        // flag is false. The other counts are fixed field values that this class never reassigns.
        DataServiceHolder.getInstance(owner.context.getApplicationContext())
                .searchAll(target.queryImageUrl, target.imageUrl, target.productImageUrl,
                        ResultHolder.clothMask, ResultHolder.bagMask, pn, rn, target.searchCloth ? productClothRn : 0,
                        target.searchBag ? productBagRn : 0, faceFriendRn, maxSameProductNum, showGuessWordNum, needGuessWordImage, callback);
    }
}
