/*
 * Click handler shared by both halves of each GoodsListAdapter row.
 */
package com.baidu.stu.result.goods;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.stat.StatReporter;

/**
 * Opens the detail screen for the tapped product. The product is passed through
 * ResultHolder.productTarget, which GoodsDetailActivity reads in initViews.
 */
class GoodsItemClickListener implements View.OnClickListener {
    final GoodsListAdapter adapter;

    GoodsItemClickListener(GoodsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        StatReporter.logGoodsImageClick(adapter.host.getActivity());
        // The view's tag is the product that GoodsListAdapter.getView put on the tapped half. It
        // is wrapped with the host's goodsType into a new ProductData on the shared search
        // session.
        adapter.host.searchSession.productData = new ProductData((ProductData.Product) view.getTag(), adapter.host.goodsType);
        ResultHolder.productTarget = adapter.host.searchSession;

        Intent intent = new Intent(adapter.host.getActivity(), GoodsDetailActivity.class);
        // Reuses a running detail screen, which then rebuilds itself in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        adapter.host.startActivity(intent);
    }
}
