/*
 * Shows one shopping item in a sliding layout: a top pager with a row of page dots and an info
 * line, over a bottom list of more items loaded on demand. Every intent, at creation or
 * re-delivery, goes through setupFromIntent, which clears the paging state and rebuilds the whole
 * view tree from fresh inflations. requestData runs the first search by item while no searchResult
 * is held, and after that loads the next page from it. The callback, page listener and adapters
 * each receive this activity, and the package-visible fields are the state they can reach.
 */
package com.baidu.stu.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ImageSearcher;
import com.baidu.idl.stu.shopping.SearchOptions;
import com.baidu.idl.stu.shopping.SearchResult;
import com.baidu.idl.stu.shopping.ShoppingItem;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.widget.GoodsDetailViewPager;
import com.baidu.stu.widget.SlideLayer;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {

    SlideLayer slideLayer;
    private FrameLayout topContainer;
    private GoodsDetailViewPager viewPager;
    TextView infoView;
    LinearLayout pointContainer;
    ShoppingItem item;
    SearchResult searchResult;
    boolean loaded = false;
    /**
     * Final and cleared in place rather than replaced, so any holder of this list sees it emptied
     * for a new item.
     */
    final List<ShoppingItem> items = new ArrayList<>();
    GoodsDetailPagerAdapter pagerAdapter;
    GoodsBottomAdapter bottomAdapter;
    View view;
    ImageView imageView;

    @Override
    protected String getPageName() {
        return "commodity_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setupFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setupFromIntent(intent);
    }

    /**
     * State is reset before anything is inflated, so the adapters built below start with no
     * result, no items and loaded false.
     */
    private void setupFromIntent(Intent intent) {
        item = intent.getParcelableExtra("shoppingItem");
        view = null;
        imageView = null;
        loaded = false;
        searchResult = null;
        items.clear();

        // Inflating against the content frame with attachToRoot false gives correct layout params
        // without attaching; setContentView at the end swaps in the new tree.
        slideLayer = (SlideLayer) getLayoutInflater().inflate(
                R.layout.activity_goods_detail, (ViewGroup)findViewById(android.R.id.content), false);
        topContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_goods_detail_top, null, false);
        viewPager = (GoodsDetailViewPager) topContainer.findViewById(R.id.vp_content);
        infoView = (TextView) topContainer.findViewById(R.id.tv_info);
        pointContainer = (LinearLayout) topContainer.findViewById(R.id.ll_point_container);

        // The dots are built before the pager is set up, so they exist when the first page is
        // selected below.
        buildPointIndicator();

        pagerAdapter = new GoodsDetailPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Setting a listener does not fire it for the page already showing, so page 0 is reported
        // by hand.
        pageChangeListener.onPageSelected(0);

        slideLayer.setTopView(topContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bottomAdapter = new GoodsBottomAdapter(this);
        slideLayer.setBottomAdapter(bottomAdapter);
        slideLayer.setOnBottomListener(new GoodsBottomListener(this));
        slideLayer.setDropDownStyle(false);
        // Called last, after the top view, bottom adapter, bottom listener and style are all set.
        slideLayer.initLayout();

        setContentView(slideLayer);
    }

    private void buildPointIndicator() {
        pointContainer.removeAllViews();
        // A single image gets no dots, and an empty list adds none; four images give four dots.
        // item and its resultimgs must be non-null here.
        if (item.resultimgs.size() != 1) {
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The int cast truncates: 3dp at density 1.5 is 4.5, so each side gets 4px.
            params.leftMargin = (int) (3 * getResources().getDisplayMetrics().density);
            params.rightMargin = (int) (3 * getResources().getDisplayMetrics().density);
            int size = item.resultimgs.size();
            for (int i = 0; i < size; ++i) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(params);
                image.setImageResource(R.drawable.dian1);
                pointContainer.addView(image);
            }
        }
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when
     * setupFromIntent attaches it.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =  new GoodsPageChangeListener(this);

    final void requestData() {

        GoodsDataCallback callback = new GoodsDataCallback(this);
        SearchOptions request = new SearchOptions();

        ImageSearcher task = new com.baidu.idl.stu.ImageSearcher(
                this);
        // With no result yet, the first search runs and "has more" is switched back on; after that
        // each call pages on from the held result.
        if (searchResult == null) {
            slideLayer.setHasMore(true);
            task.searchByItem(item, request, callback);
        } else {
            task.loadMore(searchResult, request, callback);
        }
    }
}
