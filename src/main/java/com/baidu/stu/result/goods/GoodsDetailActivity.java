/*
 * Builds the product detail screen from the search session stored in ResultHolder.productTarget,
 * then asks QueryManager for the first page of the lower list. initViews runs both on creation and
 * in onNewIntent, so an existing instance brought back to the front is rebuilt for the newly
 * stored target. Image page changes go to a GoodsImagePageListener, and taps at the bottom of the
 * list go to a LoadMoreClickListener.
 */
package com.baidu.stu.result.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.widget.SlideLayer;

/**
 * Detail screen for the product in ResultHolder.productTarget. It shows an image pager on top and a
 * list below, both inside a SlideLayer.
 */
public class GoodsDetailActivity extends BaseActivity {
    private final ViewPager.OnPageChangeListener pageChangeListener = new GoodsImagePageListener(this);

    // 上半部分
    GoodsImagePagerAdapter pagerAdapter;
    private GoodsDetailViewPager viewPager;
    TextView infoText;
    TextView pageNumText;
    // 与ProductData中的guessProduct相同
    ProductData.Product guessProduct;
    SearchTarget searchQuery;

    View headerView;
    // 下半部分
    GoodsDetailAdapter bottomAdapter;
    SlideLayer slideLayer;

    @Override
    protected String getPreferenceKey() {
        return "commodity_detail";
    }

    @Override
    protected int getMenuResId() {
        return R.menu.camera_gallery_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Because GoodsItemClickListener starts this screen with FLAG_ACTIVITY_REORDER_TO_FRONT, a
        // running instance receives the new product here instead of through onCreate.
        super.onNewIntent(intent);

        initViews();
    }

    /**
     * 初始化
     */
    final void initViews() {
        searchQuery = ResultHolder.productTarget;
        guessProduct = searchQuery.productData.guessProduct;
        // Cleared on every rebuild, including the one from onNewIntent.
        headerView = null;

        // 滑动布局
        slideLayer = (SlideLayer) getLayoutInflater().inflate(
                R.layout.activity_goods_detail,
                (ViewGroup) findViewById(android.R.id.content),
                false);

        // 上半部分
        View topView = getLayoutInflater().inflate(R.layout.activity_goods_detail_top, null, false);

        viewPager = (GoodsDetailViewPager) topView.findViewById(R.id.vp_content);
        infoText = (TextView) topView.findViewById(R.id.tv_info);
        pageNumText = (TextView) topView.findViewById(R.id.tv_page_num);

        pagerAdapter = new GoodsImagePagerAdapter(this, guessProduct.images);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // ViewPager does not report its initial page to the listener, so page 0 is delivered by
        // hand before any swipe.
        pageChangeListener.onPageSelected(0);

        slideLayer.addTopView(topView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // 下半部分
        bottomAdapter = new GoodsDetailAdapter(this, null);

        // The bottom adapter was created with null data, and the request at the end of this method
        // asks for its first page.
        slideLayer.setBottomAdapter(bottomAdapter);
        slideLayer.setDropDownStyle(false);
        slideLayer.setOnBottomListener(new LoadMoreClickListener(this));

        setContentView(slideLayer);
        // false asks for the first page rather than more results; each request carries its own
        // GoodsSearchCallback holding that flag.
        requestProducts(false);
    }

    /**
     * Each request gets its own callback that carries loadMore. The query always passes 0 and
     * null as its second and third arguments.
     */
    void requestProducts(boolean loadMore) {
        GoodsSearchCallback callback = new GoodsSearchCallback(this, loadMore);
        QueryManager.getInstance(this.getApplicationContext()).fetchGuessProductPage(searchQuery, 0, null, loadMore, callback);
    }
}
