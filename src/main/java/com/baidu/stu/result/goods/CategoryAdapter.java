/*
 * Lays out product category nodes three to a row in a list inside GoodsCategoryDialog and paints
 * the selected node. setItems splits the flat node list into rows of up to three, and getView
 * binds each row's cells. Each cell is tagged with its node and uses one shared
 * CategoryClickListener. While binding, the first selected node reached is recorded in the host's
 * selectedItem, and on first load a CategoryScrollRunnable is posted to scroll the list to that
 * row. The click listener changes the selection flags and calls notifyDataSetChanged, so the next
 * binding pass repaints the cells.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类适配器
 */
final class CategoryAdapter extends BaseAdapter {

    /**
     * Extra bottom padding in pixels, used for the last row only: 13 density-independent pixels,
     * so 26 at density 2.0.
     */
    private final int bottomPadding;
    /**
     * Each inner list is one row of one to three nodes, kept in input order.
     */
    private final List<List<ProductData.CategoryNode>> rows = new ArrayList<List<ProductData.CategoryNode>>();
    /**
     * One listener is shared by every cell; it finds the tapped node through the cell's tag.
     */
    private final View.OnClickListener itemClickListener = new CategoryClickListener(this);
    /**
     * Dialog whose inflater, list view and selection state (selectedItem, firstLoad) this adapter
     * both reads and writes.
     */
    final GoodsCategoryDialog host;

    public CategoryAdapter(GoodsCategoryDialog host, List<ProductData.CategoryNode> items) {
        this.host = host;
        setItems(items, true);
        float density = host.getContext().getResources().getDisplayMetrics().density;
        bottomPadding = (int) (13 * density);
    }

    /**
     * Groups items three per row, so seven nodes become rows [0,1,2], [3,4,5], [6]. With replace
     * false the new rows are appended after the existing ones: a short last row stays short and
     * the new items start a fresh row. A null list adds nothing but still notifies the list.
     */
    public void setItems(List<ProductData.CategoryNode> items, boolean replace) {
        if (replace) {
            rows.clear();
        }

        if (items != null) {
            for (int i = 0; i < items.size(); i += 3) {
                List<ProductData.CategoryNode> row = new ArrayList<ProductData.CategoryNode>(3);
                row.add(items.get(i));
                if (i + 1 < items.size()) {
                    row.add(items.get(i + 1));
                }
                if (i + 2 < items.size()) {
                    row.add(items.get(i + 2));
                }
                rows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view; the holder caches the three
            // cell layouts and texts so later binds skip findViewById.
            convertView = host.getLayoutInflater().inflate(R.layout.fragment_goods_list_category_item, parent, false);
            holder = new CategoryViewHolder(
                  (RelativeLayout)convertView.findViewById(R.id.rl_left),
                  (TextView)convertView.findViewById(R.id.tv_left_category),
                  (RelativeLayout)convertView.findViewById(R.id.rl_middle),
                  (TextView)convertView.findViewById(R.id.tv_middle_category),
                  (RelativeLayout)convertView.findViewById(R.id.rl_right),
                  (TextView)convertView.findViewById(R.id.tv_right_category));
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder)convertView.getTag();
        }

        List<ProductData.CategoryNode> row = (List<ProductData.CategoryNode>)getItem(position);

        // A recycled view may have been the last row, so every other row resets its bottom padding
        // to 0 instead of keeping the old value.
        if ((position == (getCount() - 1))) {
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                    convertView.getPaddingRight(), bottomPadding);
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                    convertView.getPaddingRight(), 0);
        }

        ProductData.CategoryNode item = row.get(0);
        holder.leftText.setText(item.name);
        // Each cell is first reset to the unselected color and background, because a recycled view
        // may still show an earlier selection.
        holder.leftText.setTextColor(0xFF53585F);
        holder.leftLayout.setBackgroundResource(R.drawable.goods_text_background_unselect);
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftLayout.setTag(item);
        holder.leftLayout.setOnClickListener(itemClickListener);
        if (item.isSelect()) {
            // Only the first selected node reached during binding becomes selectedItem; any later
            // one leaves it unchanged.
            if (host.selectedItem == null) {
                host.selectedItem = item;
            }
            // firstLoad is cleared before posting, so at most one scroll is queued per first load;
            // posting runs setSelection after this getView call returns.
            if (host.firstLoad) {
                host.firstLoad = false;
                host.listView.post(new CategoryScrollRunnable(this, position));
            }
            holder.leftText.setTextColor(0xFFFF3838);
            holder.leftLayout.setBackgroundResource(R.drawable.goods_text_background_select);
        }

        // Unused cells are hidden with INVISIBLE rather than GONE, so they still take up their
        // space in the row.
        if (row.size() == 1) {
            holder.middleLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            ProductData.CategoryNode item2 = row.get(1);
            holder.middleText.setText(item2.name);
            holder.middleText.setTextColor(0xFF53585F);
            holder.middleLayout.setBackgroundResource(R.drawable.goods_text_background_unselect);
            holder.middleLayout.setVisibility(View.VISIBLE);
            holder.middleLayout.setTag(item2);
            holder.middleLayout.setOnClickListener(itemClickListener);
            if (item2.isSelect()) {
                if (host.selectedItem == null) {
                    host.selectedItem = item2;
                }
                if (host.firstLoad) {
                    host.firstLoad = false;
                    host.listView.post(new CategoryScrollRunnable(this, position));
                }
                holder.middleText.setTextColor(0xFFFF3838);
                holder.middleLayout.setBackgroundResource(R.drawable.goods_text_background_select);
            }

            if (row.size() == 2) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                ProductData.CategoryNode item3 = row.get(2);
                holder.rightText.setText(item3.name);
                holder.rightText.setTextColor(0xFF53585F);
                holder.rightLayout.setBackgroundResource(R.drawable.goods_text_background_unselect);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setTag(item3);
                holder.rightLayout.setOnClickListener(itemClickListener);
                if (item3.isSelect()) {
                    if (host.selectedItem == null) {
                        host.selectedItem = item3;
                    }
                    if (host.firstLoad) {
                        host.firstLoad = false;
                        host.listView.post(new CategoryScrollRunnable(this, position));
                    }
                    holder.rightText.setTextColor(0xFFFF3838);
                    holder.rightLayout.setBackgroundResource(R.drawable.goods_text_background_select);
                }
            }

        }


        return convertView;
    }

}
