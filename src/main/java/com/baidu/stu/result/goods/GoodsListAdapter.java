/*
 * Adapter that shows products two per row in GoodsListFragment. setItems pairs the incoming
 * products into rows and either replaces or extends the existing rows. getView binds the price,
 * provider and image of each half and attaches the shared GoodsItemClickListener, with each half's
 * product stored as the tag of its layout.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class GoodsListAdapter extends BaseAdapter {
    final GoodsListFragment host;

    /**
     * Each inner list holds one or two products; a single product is drawn in the left half only.
     */
    private final List<List<ProductData.Product>> rows = new ArrayList<>();
    private final View.OnClickListener clickListener = new GoodsItemClickListener(this);
    private final int edgePadding;

    public GoodsListAdapter(final GoodsListFragment host, final List<ProductData.Product> items) {
        this.host = host;

        setItems(items, true);
        edgePadding =
                host.getResources().getDimensionPixelSize(R.dimen.list_view_item_padding);
    }

    private String formatPrice(final ProductData.Product item) {
        // Uses the first offer's integer price divided by 100; for example, 12345 formats as
        // "123.45", with the default locale's decimal separator. Every product needs at least one
        // offer in items.
        return String.format(
                Locale.getDefault(), "%.2f", (float) item.items.get(0).price / 100.0f);
    }

    private String formatProvider(final ProductData.Product item) {
        // One offer shows its source; otherwise the goods_provider format string is filled with
        // the offer count.
        return item.items.size() == 1 ? item.items.get(0).source
                : String.format(Locale.getDefault(), host.getResources()
                .getString(R.string.goods_provider), item.items.size());
    }

    public void setItems(final List<ProductData.Product> items, boolean isClear) {
        // With isClear false, new rows are appended, and pairing restarts at the new list. So
        // three products followed by three more give rows [a,b], [c], [d,e], [f].
        if (isClear) {
            rows.clear();
        }

        if (items != null) {
            // Steps by two; for example, five products give rows [0,1], [2,3] and [4].
            for (int i = 0; i < items.size(); i += 2) {
                List<ProductData.Product> row = new ArrayList<>(2);
                row.add(items.get(i));
                if (i + 1 < items.size()) {
                    row.add(items.get(i + 1));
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
    public Object getItem(final int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // The view holder is built once per inflated view and kept as its tag, so recycled views
        // skip the findViewById calls.
        if (view == null) {
            view = host.getActivity().getLayoutInflater().inflate(
                    R.layout.fragment_goods_list_item, viewGroup, false);
            view.setTag(new GoodsItemViewHolder(
                    (RelativeLayout) view.findViewById(R.id.rl_left),
                    (TextView) view.findViewById(R.id.tv_left_price),
                    (TextView) view.findViewById(R.id.tv_left_provider),
                    (StuNetworkImageViewNeo) view.findViewById(R.id.iv_left_good),
                    (RelativeLayout) view.findViewById(R.id.rl_right),
                    (TextView) view.findViewById(R.id.tv_right_price),
                    (TextView) view.findViewById(R.id.tv_right_provider),
                    (StuNetworkImageViewNeo) view.findViewById(R.id.iv_right_good)));
        }

        final GoodsItemViewHolder holder = (GoodsItemViewHolder) view.getTag();
        final List<ProductData.Product> items = (List<ProductData.Product>) getItem(position);
        List<String> imageUrl;

        // 设置最后一个条目的底部padding
        if (position == getCount() - 1) {
            // A row is both first and last when there is only one; this branch wins, so that row
            // gets bottom padding only. Zeroing the other sides matters because recycled views
            // keep their old padding.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), edgePadding);
        } else if (position == 0) {
            // 设置第一个条目的顶部padding
            view.setPadding(view.getPaddingLeft(), edgePadding, view.getPaddingRight(), 0);
        } else {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
        }

        ProductData.Product item = items.get(0);
        // The thumbnail URL goes first and the full image URL second, both from the product's
        // first image, so each product needs at least one image.
        imageUrl = new ArrayList<>();
        imageUrl.add(item.images.get(0).thumbURL);
        imageUrl.add(item.images.get(0).objURL);

        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftPrice.setText(formatPrice(item));
        holder.leftProvider.setText(formatProvider(item));
        // Set again on every bind, because the image view may be recycled from another row.
        holder.leftImage.urlIndex = 0;
        holder.leftImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
        holder.leftImage.setImageUrls(imageUrl,
                ApiClient.getInstance(host.getActivity().getApplicationContext()).getImageCache());
        holder.leftLayout.setTag(item);
        holder.leftLayout.setOnClickListener(clickListener);

        // 处理双栏显示
        if (items.size() == 1) {
            // 隐藏右边
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            ProductData.Product item2 = items.get(1);
            imageUrl = new ArrayList<>();
            imageUrl.add(item2.images.get(0).thumbURL);
            imageUrl.add(item2.images.get(0).objURL);

            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightPrice.setText(formatPrice(item2));
            holder.rightProvider.setText(formatProvider(item2));
            holder.rightImage.urlIndex = 0;
            holder.rightImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
            holder.rightImage.setImageUrls(imageUrl,
                    ApiClient.getInstance(host.getActivity().getApplicationContext())
                            .getImageCache());
            // The click listener reads this tag to find which product was tapped.
            holder.rightLayout.setTag(item2);
            holder.rightLayout.setOnClickListener(clickListener);
        }
        return view;
    }
}
