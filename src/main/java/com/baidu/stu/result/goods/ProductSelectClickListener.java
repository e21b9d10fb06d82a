/*
 * Switches the goods detail screen to a tapped product. It reads the product from the view tag and
 * wraps it in a new ProductData that keeps the current guessProductType. It then publishes the
 * query in ResultHolder.productTarget and has the activity rebuild its views.
 */
package com.baidu.stu.result.goods;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.data.out.ProductData;

/**
 * 显示商品title等
 */
class ProductSelectClickListener implements View.OnClickListener {

    final GoodsDetailAdapter adapter;

    ProductSelectClickListener(GoodsDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // guessProductType is read from the old productData before that object is replaced.
        adapter.activity.searchQuery.productData = new ProductData(((ProductData.Product) view.getTag()),
                adapter.activity.searchQuery.productData.guessProductType);
        ResultHolder.productTarget = adapter.activity.searchQuery;
        adapter.activity.initViews();
    }
}
