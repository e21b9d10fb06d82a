/*
 * Opens a provider's buy page in WebViewActivity when its link is tapped, logging the click first.
 */
package com.baidu.stu.result.goods;

import android.content.Intent;
import android.view.View;

import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.webview.WebViewActivity;

/**
 * 打开商家购买页面
 */
class ProviderLinkClickListener implements View.OnClickListener {
	
	final GoodsDetailAdapter adapter;

	ProviderLinkClickListener(GoodsDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		StatReporter.logGoodsBuyClick(adapter.activity);

        Intent intent = new Intent(adapter.activity,
        		WebViewActivity.class);
        // REORDER_TO_FRONT brings an existing WebViewActivity instance to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The tag is the buy URL that GoodsDetailAdapter sets on the header's provider rows.
        intent.putExtra("url", ((String)view.getTag()));
        adapter.activity.startActivity(intent);
	}
	
}
