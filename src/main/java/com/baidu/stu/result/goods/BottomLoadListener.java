/*
 * Turns the list's bottom-reached event into a request for the next page, calling
 * loadProducts(true) so new products are appended to the current list.
 */
package com.baidu.stu.result.goods;

import android.view.View;

class BottomLoadListener implements View.OnClickListener {

    final GoodsListFragment fragment;

    BottomLoadListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadProducts(true);
    }
}
