/*
 * Applies the brand dialog's pending choice when its OK button is pressed. The dialog is always
 * dismissed. Only when brandChanged is set does the code copy tempSelectedBrands into
 * selectedBrands, relabel the brand button and reload the first page; an untouched dialog leaves
 * the filter and the list as they were.
 */
package com.baidu.stu.result.goods;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.stu.R;

import java.util.Locale;

class BrandConfirmClickListener implements View.OnClickListener {

    final GoodsListFragment fragment;
    private final AlertDialog dialog;

    BrandConfirmClickListener(GoodsListFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.brandChanged) {
            fragment.selectedBrands.clear();
            fragment.selectedBrands.addAll(fragment.tempSelectedBrands);

            // An empty selection restores the same icon, label and color that resetViews uses.
            // Otherwise the label shows the count: for example, 3 selected brands put 3 into the
            // format.
            if (fragment.selectedBrands.size() == 0) {
                fragment.brandIcon.setImageResource(R.drawable.goods_search_brand_unselect);
                fragment.brandText
                        .setText(fragment.getResources().getString(R.string.goods_search_brand));
                fragment.brandText.setTextColor(-11315105);
            } else {
                fragment.brandIcon.setImageResource(R.drawable.goods_search_brand_select);
                fragment.brandText.setText(String.format(Locale.getDefault(),
                            "已选%d个商家", fragment.selectedBrands.size()));
                fragment.brandText.setTextColor(-51144);
            }

            // reload
            fragment.loadProducts(false);
        }
    }
}
