/*
 * Feeds the goods detail list. Row 0 is a header for the activity's guessProduct that lists each
 * provider's logo, price and buy link; every later row shows up to two similar products side by
 * side. The header view is built once and kept in activity.headerView, which getCurrentView also
 * returns. Provider links go to ProviderLinkClickListener, which reads the buy URL from the view
 * tag. Product cells go to ProductSelectClickListener, which reads the product from the tag and
 * reloads the activity with it.
 */
package com.baidu.stu.result.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.widget.ViewSourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GoodsDetailAdapter extends ViewSourceAdapter {
	
	final GoodsDetailActivity activity;
    /**
     * Row 0 holds only the guessProduct captured when the rows were last replaced; later rows hold
     * one or two products.
     */
    private final List<List<ProductData.Product>> rows = new ArrayList<List<ProductData.Product>>();
    /**
     * Pixel size of list_view_item_padding, added above the first product row and below the last.
     */
    private final int padding;
    private final android.view.View.OnClickListener linkClickListener = new ProviderLinkClickListener(this);
    private final android.view.View.OnClickListener detailClickListener = new ProductSelectClickListener(this);

    public GoodsDetailAdapter(GoodsDetailActivity activity, List<ProductData.Product> items) {
        this.activity = activity;
        setItems(items, true);
        padding = activity.getResources().getDimensionPixelSize(R.dimen.list_view_item_padding);
    }
    
    /**
     * Prices are in hundredths and shown with two decimals, so 1999 becomes 19.99. Only the first
     * provider item is read, so a product needs at least one item.
     */
    private String formatPrice(ProductData.Product product) {
        return String.format(Locale.getDefault(), "%.2f",
                product.items.get(0).price / 100.0F);
    }

    /**
     * A single provider shows its source name; several providers show the goods_provider string
     * formatted with their count, such as 3.
     */
    private String describeProvider(ProductData.Product product) {
        return product.items.size() == 1
                ? product.items.get(0).source
                : String.format(Locale.getDefault(),
                        activity.getResources().getString(R.string.goods_provider),
                        product.items.size());
    }

    /**
     * Returns the cached header, which stays null until row 0 has been bound once.
     */
    @Override
    public View getCurrentView() {
        return activity.headerView;
    }

    /**
     * With replace true the rows are rebuilt starting from the header row, then items are paired:
     * five products give rows [0,1], [2,3], [4] after the header. With replace false the pairs are
     * appended after the current rows and no header is added. A null list adds nothing.
     */
    public void setItems(List<ProductData.Product> items, boolean replace) {
        if (replace) {
            rows.clear();

            List<ProductData.Product> row = new ArrayList<ProductData.Product>();
            row.add(activity.guessProduct);
            rows.add(row);
        }

        if (items != null) {
            for (int i = 0; i < items.size(); i += 2) {
                List<ProductData.Product> row = new ArrayList<ProductData.Product>(2);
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
    public Object getItem(int index) {
        return rows.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // The header is built once and cached in activity.headerView. While it is set, later binds
        // return it unchanged, so its providers reflect the first bind.
        if (index == 0) {
            if (activity.headerView == null) {
                convertView = activity.getLayoutInflater().inflate(
                		R.layout.activity_goods_detail_section, parent, false);
                // The Integer tag marks the header, so the branch for other rows does not reuse it
                // as a product row.
                convertView.setTag(0);
                activity.headerView = convertView;

                ProductData.Product product = ((List<ProductData.Product>) getItem(index)).get(0);
                LinearLayout llProviderContainer =
                        (LinearLayout) convertView.findViewById(R.id.ll_provider_container);
                llProviderContainer.removeAllViews();
                for (ProductData.ProductItem item : product.items) {
                    View sectionItem = activity.getLayoutInflater().inflate(
                    		R.layout.activity_goods_detail_section_item, llProviderContainer, false);

                    StuNetworkImageViewNeo ivProviderIcon = (StuNetworkImageViewNeo)
                    		sectionItem.findViewById(R.id.iv_provider_icon);
                    TextView tvProviderPrice = (TextView)
                    		sectionItem.findViewById(R.id.tv_provider_price);
                    RelativeLayout rlProviderGo = (RelativeLayout)
                    		sectionItem.findViewById(R.id.rl_provider_go);

                    List<String> urlList = new ArrayList<String>();
                    urlList.add(item.sourceLogo);
                    ivProviderIcon.backgroundColor = 0;
                    ivProviderIcon.setImageUrls(urlList, ApiClient.getInstance(
                    		activity.getApplicationContext()).getImageCache());
                    tvProviderPrice.setText(String.format(Locale.getDefault(),
                    		"%.2f", item.price / 100.0f));
                    // The buy URL travels in the tag to ProviderLinkClickListener, which opens it
                    // in a web view.
                    rlProviderGo.setTag(item.getBuyURL());
                    rlProviderGo.setOnClickListener(linkClickListener);

                    llProviderContainer.addView(sectionItem);
                }
            } else {
                convertView = activity.headerView;
            }
        } else {
            // A view tagged with an Integer is the header, so a fresh row layout is inflated in
            // its place; any other recycled view already carries a GoodsRowViewHolder.
            if (convertView == null || (convertView.getTag() instanceof Integer)) {
                convertView = activity.getLayoutInflater().inflate(
                		R.layout.activity_goods_detail_item, parent, false);
                convertView.setTag(new GoodsRowViewHolder(
                      (GoodsListItem)convertView.findViewById(R.id.gli_left),
                      (TextView)convertView.findViewById(R.id.tv_left_price),
                      (TextView)convertView.findViewById(R.id.tv_left_provider),
                      (StuNetworkImageViewNeo)convertView.findViewById(R.id.iv_left_good),
                      (GoodsListItem)convertView.findViewById(R.id.gli_right),
                      (TextView)convertView.findViewById(R.id.tv_right_price),
                      (TextView)convertView.findViewById(R.id.tv_right_provider),
                      (StuNetworkImageViewNeo)convertView.findViewById(R.id.iv_right_good)));
            }

            GoodsRowViewHolder holder = (GoodsRowViewHolder)convertView.getTag();
            
            List<ProductData.Product> row = (List<ProductData.Product>)getItem(index);

            // The last row gets bottom padding and the first product row gets top padding. The
            // last-row check comes first, so a single product row gets bottom padding only. Other
            // rows are reset to zero because recycled views keep their old padding.
            if (index == (getCount() - 1)) {
                convertView.setPadding(convertView.getPaddingLeft(), 0,
                        convertView.getPaddingRight(), padding);
            } else if (index == 1) {
                convertView.setPadding(convertView.getPaddingLeft(), padding,
                        convertView.getPaddingRight(), 0);
            } else {
                convertView.setPadding(convertView.getPaddingLeft(), 0,
                        convertView.getPaddingRight(), 0);
            }

            ProductData.Product product = row.get(0);

            // Each image view gets the first image's thumbnail URL and then its full URL. urlIndex
            // is set back to 0 on every bind because the view may be recycled.
            List<String> leftUrlList = new ArrayList<String>();
            leftUrlList.add(product.images.get(0).thumbURL);
            leftUrlList.add(product.images.get(0).objURL);

            holder.leftItem.setVisibility(View.VISIBLE);
            holder.leftPrice.setText(formatPrice(product));
            holder.leftProvider.setText(describeProvider(product));
            holder.leftImage.backgroundColor = 0;
            holder.leftImage.urlIndex = 0;
            holder.leftImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
            holder.leftImage.setImageUrls(leftUrlList, ApiClient.getInstance(
                  activity.getApplicationContext()).getImageCache());
            // The tagged product is what ProductSelectClickListener loads when this cell is
            // tapped.
            holder.leftItem.setTag(product);
            holder.leftItem.setOnClickListener(detailClickListener);
            holder.leftItem.slideLayer = activity.slideLayer;

            // With an odd product count the last row hides its right cell, and INVISIBLE keeps
            // that cell's space.
            if (row.size() == 1) {
                holder.rightItem.setVisibility(View.INVISIBLE);
            } else {
                product = row.get(1);

                List<String> rightUrlList = new ArrayList<String>();
                rightUrlList.add(product.images.get(0).thumbURL);
                rightUrlList.add(product.images.get(0).objURL);

                holder.rightItem.setVisibility(View.VISIBLE);
                holder.rightPrice.setText(formatPrice(product));
                holder.rightProvider.setText(describeProvider(product));
                holder.rightImage.backgroundColor = 0;
                holder.rightImage.urlIndex = 0;
                holder.rightImage.setDefaultImageResId(R.drawable.image_loading_white_bg);
                holder.rightImage.setImageUrls(rightUrlList, ApiClient.getInstance(
                		activity.getApplicationContext()).getImageCache());
                holder.rightItem.setTag(product);
                holder.rightItem.setOnClickListener(detailClickListener);
                holder.rightItem.slideLayer = activity.slideLayer;
            }
        }
        return convertView;
    }
}
