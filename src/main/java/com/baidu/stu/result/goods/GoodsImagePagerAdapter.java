/*
 * Supplies one network image page per product image to a ViewPager. The images list is visible to
 * the package so GoodsImagePageListener can look up the image behind the selected page. Each page
 * view is created on demand, added to the pager and returned as its own key. isViewFromObject
 * compares that key by identity, and destroyItem removes it.
 */
package com.baidu.stu.result.goods;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.idl.stu.ApiClient;
import com.baidu.idl.stu.cache.img.StuNetworkImageViewNeo;
import com.baidu.idl.stu.data.out.ProductData;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置图片loader
 */
final class GoodsImagePagerAdapter extends PagerAdapter {

	final GoodsDetailActivity activity;
    final List<ProductData.ProductImage> images = new ArrayList<ProductData.ProductImage>();

    public GoodsImagePagerAdapter(GoodsDetailActivity activity,
            List<ProductData.ProductImage> items) {
        this.activity = activity;
        setItems(items, true);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int index) {
        ProductData.ProductImage item = images.get(index);
        // The image view gets the thumbnail URL first and the full image URL second.
        List<String> urlList = new ArrayList<String>();
        urlList.add(item.thumbURL);
        urlList.add(item.objURL);

        // A new view is built for every page; nothing is recycled between pages.
        StuNetworkImageViewNeo imageView = new StuNetworkImageViewNeo(activity);
        imageView.backgroundColor = 0;
        // Each page fills the pager in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageUrls(urlList, ApiClient.getInstance(activity.getApplicationContext()).getImageCache());

        vg.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup vg, int index, Object obj) {
        vg.removeView((StuNetworkImageViewNeo) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * With clear false the new images are appended, and null adds nothing. notifyDataSetChanged
     * lets the pager see the new count.
     */
    public void setItems(List<ProductData.ProductImage> items, boolean clear) {
        if (clear) {
            images.clear();
        }

        if (items != null) {
            images.addAll(items);
        }

        notifyDataSetChanged();
    }
}
