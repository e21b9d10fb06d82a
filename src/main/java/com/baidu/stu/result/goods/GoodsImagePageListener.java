/*
 * Updates the goods detail caption and page counter when the image pager settles on a new page. It
 * finds the provider item whose imageId matches the page's image and shows that item's page title.
 */
package com.baidu.stu.result.goods;

import android.support.v4.view.ViewPager;

import com.baidu.idl.stu.data.out.ProductData;

/**
 * 图片浏览监听器
 */
class GoodsImagePageListener implements ViewPager.OnPageChangeListener {
	
	final GoodsDetailActivity activity;

	GoodsImagePageListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		ProductData.ProductImage item =
                activity.pagerAdapter.images.get(index);

        // The caption is cleared first, so an image with no matching provider item shows no
        // caption instead of the previous one.
        activity.infoText.setText("");
        for (ProductData.ProductItem productItem :
                activity.guessProduct.items) {
            // The first matching item wins. The page image's imageId must not be null, because
            // equals is called on it.
            if (item.imageId.equals(productItem.imageId)) {
                activity.infoText.setText(productItem.fromPageTitle);
                break;
            }
        }

        // Page numbers are 1-based, so index 2 of 5 images reads 3/5.
        activity.pageNumText.setText(String.format("%d/%d", index + 1, activity.pagerAdapter.getCount()));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Do nothing
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing
		
	}
	
	

}
