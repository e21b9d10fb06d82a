/*
 * Applies the result of a product search request to GoodsDetailActivity, either as the first page
 * or, when loadMore is set, as a further page. A failure or an empty further page stops the slide
 * layer from asking for more and shows a toast. A further page is appended to the bottom adapter.
 * A first page also stores the returned data and total count in the activity's search query and
 * attaches the bottom adapter to the slide layer.
 */
package com.baidu.stu.result.goods;

import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

/**
 * 搜索商家回调
 */
class GoodsSearchCallback extends UploadCallback<ProductData> {
	
	final GoodsDetailActivity activity;
	/**
	 * Set by the caller; it decides whether results are appended as a further page or handled as
	 * the first page.
	 */
	private final boolean loadMore;

	GoodsSearchCallback(GoodsDetailActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onResponse(int error, ProductData result, String msg) {
		if (error != 0) {
            // The fallback message is used only for the error log; the toast always shows a fixed
            // string.
            msg = msg != null ? msg : activity.getString(R.string.network_unknown_error);
            
            if (loadMore) {
                activity.slideLayer.setHasMore(false);
                activity.slideLayer.refreshBottom();
            }
            
            StatReporter.logNetworkError(activity, error, msg,
                    "GoodsDetailActivity_searchData");
            
            Toast.makeText(activity, R.string.form_feedback_submit_net_error_msg, Toast.LENGTH_SHORT).show();
        
        } else if (loadMore && (result.getProductList() == null || result.getProductList().size() == 0)) {
            activity.slideLayer.setHasMore(false);
            activity.slideLayer.refreshBottom();
            
            Toast.makeText(activity, R.string.last_item, Toast.LENGTH_SHORT).show();
        
        } else if (loadMore) {
            activity.bottomAdapter.setItems(result.getProductList(), false);
            activity.slideLayer.refreshBottom();
        
        } else {
            // The first page copies the data and total count into the shared search query, then
            // enables loading more before handing the adapter to the slide layer.
            activity.searchQuery.productData.data = result.data;
            activity.searchQuery.productData.extra.totalNum = result.extra.totalNum;
            activity.bottomAdapter.setItems(result.getProductList(), false);
            activity.slideLayer.setHasMore(true);
            activity.slideLayer.setBottomAdapter(activity.bottomAdapter);
        }
		
	}
	
}
