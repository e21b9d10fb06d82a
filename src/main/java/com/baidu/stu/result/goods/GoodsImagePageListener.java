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

        // Cleared first so a page whose image matches no item shows no stale title.
        activity.infoText.setText("");
        for (ProductData.ProductItem item2 :
                activity.guessProduct.items) {
            // The first item with the same imageId supplies the title.
            if (item.imageId.equals(item2.imageId)) {
                activity.infoText.setText(item2.fromPageTitle);
                break;
            }
        }

        // Shown 1-based: the third of five pages reads "3/5".
        activity.pageNumText.setText(String.format("%d/%d", index + 1, activity.pagerAdapter.getCount()));
	}

	@Override
	public void onPageScrolled(int index1, float float0, int index2) {
		// Do nothing
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing
		
	}
	
	

}
