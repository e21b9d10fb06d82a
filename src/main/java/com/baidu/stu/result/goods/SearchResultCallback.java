/*
 * Receives one product page requested by loadProducts and applies it to the fragment; loadMore
 * records whether the request was an append. On failure it ends paging for append requests and
 * shows a toast. On success it merges new brand names, records the total for first pages, and then
 * either appends products to the adapter or replaces productData and the adapter.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.widget.Toast;

import com.baidu.idl.stu.data.callback.UploadCallback;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.stat.StatReporter;

class SearchResultCallback extends UploadCallback<ProductData> {

    final GoodsListFragment fragment;
    private final boolean loadMore;

    SearchResultCallback(GoodsListFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(int resultCode, ProductData result, String errmsg) {
        // A fragment no longer attached to an activity gets no update, so a late response is
        // dropped without touching its views.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.progressLayout.setVisibility(View.INVISIBLE);
        if (resultCode != 0) {
            // error here

            if (errmsg == null) {
                // The fallback text is only used for logging; the toast below shows a fixed
                // message.
                errmsg = fragment.getString(R.string.network_unknown_error);
            }

            // For an append, paging is switched off and the footer finished, so no further bottom
            // loads happen until a full reload enables them again.
            if (loadMore) {
                // load more has footer too
                fragment.listView.setHasMore(false);
                fragment.listView.onBottomComplete();
            }

            // log error
            StatReporter.logNetworkError(fragment.getActivity(), resultCode, errmsg,
                    "GoodsListFragment_searchData");

            // show a toast
            Toast.makeText(fragment.getActivity(), R.string.form_feedback_submit_net_error_msg,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // no more
        if (loadMore && (result.getProductList() == null || result.getProductList().size() == 0)) {
            // An empty page ends paging only when appending; an empty first page goes on and shows
            // an empty list.
            fragment.listView.setHasMore(false);
            fragment.listView.onBottomComplete();

            Toast.makeText(fragment.getActivity(), R.string.last_item, Toast.LENGTH_SHORT).show();
            return;
        }

        // add brands

        for (String brandName : result.getBrandList()) {
            // Each new name is added once, which keeps brandList free of repeats across pages.
            // getBrandList must return a list here.
            if (!fragment.brandList.contains(brandName)) {
                fragment.brandList.add(brandName);
            }
        }

        // set product count
        if (!loadMore) {
            if (fragment.goodsType == 1) {
                fragment.searchSession.outData.getClothData().extra.totalNum = result.extra.totalNum;
            } else {
                fragment.searchSession.outData.getBagData().extra.totalNum = result.extra.totalNum;
            }
        }

        // set result
        if (loadMore) {
            fragment.adapter.setItems(result.getProductList(), false);
            fragment.listView.onBottomComplete();
        } else {
            fragment.productData = result;
            fragment.adapter = new GoodsListAdapter(fragment,
                    fragment.productData.getProductList());
            fragment.listView.setHasMore(true);
            fragment.listView.setAdapter(fragment.adapter);
        }
    }
}
