/*
 * Toggles one brand in the fragment's pending set when a row of the brand dialog is tapped, and
 * keeps the select-all label in step with that set.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.stu.R;

class BrandItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsListFragment fragment;
    private final TextView selectAllText;
    private final BrandAdapter brandAdapter;

    BrandItemClickListener(GoodsListFragment fragment,
            TextView selectAllText,
            BrandAdapter brandAdapter) {
        this.fragment = fragment;
        this.selectAllText = selectAllText;
        this.brandAdapter = brandAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String brand = (String) parent.getItemAtPosition(position);

        // Set on every tap, so toggling a brand twice still counts as a change, and the confirm
        // button will reload.
        fragment.brandChanged = true;
        if (fragment.tempSelectedBrands.contains(brand)) {
            fragment.tempSelectedBrands.remove(brand);
        } else {
            fragment.tempSelectedBrands.add(brand);
        }
        // The label flips when the pending set covers the whole brand list. For example, with 4
        // brands, selecting the fourth makes 4 == 4 and shows the clear text.
        if (fragment.tempSelectedBrands.size() == fragment.brandList.size()) {
            selectAllText.setText(R.string.goods_search_brand_select_clear);
        } else {
            selectAllText.setText(R.string.goods_search_brand_select_all);
        }
        brandAdapter.notifyDataSetChanged();
    }
}
