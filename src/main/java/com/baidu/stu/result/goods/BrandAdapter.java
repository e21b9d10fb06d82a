/*
 * Backs the list in the brand filter dialog. It holds its own copy of the brand names and draws
 * each row with a name and a check icon. Whether a row looks checked comes from the fragment's
 * tempSelectedBrands, so the dialog shows the pending choice rather than the applied filter.
 * Listeners that change that set call notifyDataSetChanged to redraw the rows.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.stu.R;

import java.util.ArrayList;
import java.util.List;

final class BrandAdapter extends BaseAdapter {

    final GoodsListFragment fragment;
    /**
     * Filled by addAll, so names added to the fragment's brandList later are not seen until
     * setBrands is called again.
     */
    private final List<String> brandNames = new ArrayList<String>();

    public BrandAdapter(GoodsListFragment fragment, List brandNames) {
        this.fragment = fragment;
        setBrands(brandNames, true);
    }

    /**
     * With clear false, the given brands are appended after the current ones. A null list only
     * clears (when asked) and then refreshes.
     */
    public void setBrands(List<String> brands, boolean clear) {
        if (clear) {
            brandNames.clear();
        }
        if (brands != null) {
            brandNames.addAll(brands);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brandNames.size();
    }

    @Override
    public Object getItem(int position) {
        return brandNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views cached in a BrandViewHolder only once; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.fragment_goods_list_search_brand_item, parent, false);
            convertView
                    .setTag(new BrandViewHolder(
                            (TextView) convertView.findViewById(R.id.tv_good_search_brand_name),
                            (ImageView) convertView
                                    .findViewById(R.id.iv_good_search_brand_isChecked)
                    ));
        }

        final BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
        final String brandName = (String) getItem(position);
        holder.nameText.setText(brandName);
        if (fragment.tempSelectedBrands.contains(brandName)) {
            holder.checkIcon.setImageResource(R.drawable.goods_btn_select);
        } else {
            holder.checkIcon.setImageResource(R.drawable.goods_btn_unselect);
        }

        return convertView;
    }
}
