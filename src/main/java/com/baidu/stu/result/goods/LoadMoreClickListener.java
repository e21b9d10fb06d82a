/*
 * Asks the activity for more products when the attached view is clicked, passing true to
 * requestProducts.
 */
package com.baidu.stu.result.goods;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	
	final GoodsDetailActivity activity;

	LoadMoreClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestProducts(true);
	}
	
}
