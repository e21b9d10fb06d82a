/*
 * Selects or clears every brand in the dialog's pending set, deciding by the label text. The
 * select-all text means select everything and switch to the clear text; any other text means clear
 * the set and switch back. Either way brandChanged is set and the rows are redrawn.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.widget.TextView;

import com.baidu.stu.R;

class SelectAllBrandClickListener implements View.OnClickListener {

    final GoodsListFragment fragment;
    private final TextView selectAllText;
    private final BrandAdapter brandAdapter;

    SelectAllBrandClickListener(GoodsListFragment fragment,
            TextView selectAllText,
            BrandAdapter brandAdapter) {
        this.fragment = fragment;
        this.selectAllText = selectAllText;
        this.brandAdapter = brandAdapter;
    }

    @Override
    public void onClick(View v) {
        // The label thus acts as the state, so it must stay in step with tempSelectedBrands, as
        // BrandItemClickListener and the dialog setup keep it.
        if (selectAllText.getText().equals(
                fragment.getString(R.string.goods_search_brand_select_all))) {
            fragment.tempSelectedBrands.clear();
            fragment.tempSelectedBrands.addAll(fragment.brandList);
            selectAllText.setText(R.string.goods_search_brand_select_clear);
        } else {
            fragment.tempSelectedBrands.clear();
            selectAllText.setText(R.string.goods_search_brand_select_all);
        }
        fragment.brandChanged = true;
        brandAdapter.notifyDataSetChanged();
    }
}
