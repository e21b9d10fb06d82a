/*
 * Handles a tap on any option of the price dialog. It closes the dialog and ignores a tap on the
 * row of the sort already applied. Otherwise it stores the new priceSort, updates the price
 * button's icon, label and color, and reloads the first page.
 */
package com.baidu.stu.result.goods;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.stu.R;

class PriceOptionClickListener implements View.OnClickListener {

    final GoodsListFragment fragment;
    private final AlertDialog dialog;

    PriceOptionClickListener(GoodsListFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Only the row ids are compared here, so a tap on the button of the current option passes
        // through, sets the same values again and reloads.
        if (fragment.priceSort == 0 && v.getId() == R.id.rl_good_search_price_default
                || fragment.priceSort == 2 && v.getId() == R.id.rl_good_search_price_h2l
                || fragment.priceSort == 1 && v.getId() == R.id.rl_good_search_price_l2h) {
            return;
        }

        // The row and the button of an option share a case; for example, either h2l view sets
        // priceSort 2 with the selected icon and color.
        switch (v.getId()) {
            case R.id.rl_good_search_price_default:
            case R.id.ib_good_search_price_default:
                fragment.priceSort = 0;
                fragment.priceIcon.setImageResource(R.drawable.goods_search_price_default);
                fragment.priceText
                        .setText(fragment.getResources().getString(R.string.goods_search_price_default));
                fragment.priceText.setTextColor(-11315105);
                break;
            case R.id.rl_good_search_price_h2l:
            case R.id.ib_good_search_price_h2l:
                fragment.priceSort = 2;
                fragment.priceIcon.setImageResource(R.drawable.goods_search_price_h2l_select);
                fragment.priceText.setText(fragment.getResources()
                        .getString(R.string.goods_search_price_h2l));
                fragment.priceText.setTextColor(-51144);
                break;
            case R.id.rl_good_search_price_l2h:
            case R.id.ib_good_search_price_l2h:
                fragment.priceSort = 1;
                fragment.priceIcon.setImageResource(R.drawable.goods_search_price_l2h_select);
                fragment.priceText.setText(fragment.getResources()
                        .getString(R.string.goods_search_price_l2h));
                fragment.priceText.setTextColor(-51144);
                break;
            // Any other id changes nothing but still goes on to the reload.
            default:
                break;
        }

        fragment.loadProducts(false);
    }
}
