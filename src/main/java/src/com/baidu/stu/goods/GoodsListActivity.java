/*
 * Lists goods found by an image search and offers category, sort and filter controls plus paging
 * at the bottom of the list. initFromIntent fills goods and keywords from the intent's search
 * result and attaches the package's listeners, each of which receives this activity. loadGoods
 * builds SearchOptions from the selected categories and the current sortId. It then either starts
 * a fresh search by category tree or by result with the overlay shown, or loads the next page from
 * searchResult, and tells GoodsListCallback which case it is. The package-visible fields such as
 * goods, searchResult, isLoading and the selection sets are the state these helpers can reach.
 */
package com.baidu.stu.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ImageSearcher;
import com.baidu.idl.stu.shopping.SearchOptions;
import com.baidu.idl.stu.shopping.SearchResult;
import com.baidu.idl.stu.shopping.ShoppingItem;
import com.baidu.idl.stu.shopping.ShoppingItemTypeTree;
import com.baidu.stu.BaseActivity;
import com.baidu.stu.R;
import com.baidu.stu.stats.StatsLogger;
import com.baidu.stu.widget.FooDropDownListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsListActivity extends BaseActivity {
    private Bitmap headerBitmap;
    private ImageView searchResultImage;
    TextView searchResultView;
    private RelativeLayout categoryButton;
    ImageView categoryIcon;
    TextView categoryTip;
    private RelativeLayout sortButton;
    ImageView sortIcon;
    TextView sortTip;
    private RelativeLayout filterButton;
    ImageView filterIcon;
    TextView filterTip;
    FooDropDownListView contentList;
    GoodsListAdapter adapter;
    private RelativeLayout progressBar;
    SearchResult searchResult;
    ShoppingItemTypeTree categoryTree;
    ShoppingItemTypeTree secondaryCategoryTree;
    /**
     * Both lists are final and filled with addAll, so holders of the references see the same
     * contents.
     */
    final List<String> keywords = new ArrayList<>();
    final List<ShoppingItem> goods = new ArrayList<>();
    SortPanel sortPanel;
    FilterPanel filterPanel;
    /**
     * Holds the view id of the chosen sort row, not a sort code; loadGoods maps it to sortType.
     */
    int sortId = R.id.rl_sort_default;
    boolean isLoading = false;
    /**
     * Copied into a new list for each request, so later changes to the selection do not alter a
     * request already sent.
     */
    final Set<String> selectedCategories = new HashSet<>();
    final Set<String> selectedSorts = new HashSet<>();

    @Override
    protected String getPageName() {
        return "commodity_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_list);

        searchResultImage = findView(R.id.iv_search_result);
        searchResultView = findView(R.id.tv_search_result);
        categoryButton = findView(R.id.btn_category);
        categoryIcon = findView(R.id.iv_category_icon);
        categoryTip = findView(R.id.tv_category_tip);
        sortButton = findView(R.id.btn_sort);
        sortIcon = findView(R.id.iv_sort_icon);
        sortTip = findView(R.id.tv_sort_tip);
        filterButton = findView(R.id.btn_filter);
        filterIcon = findView(R.id.iv_filter_icon);
        filterTip = findView(R.id.tv_filter_tip);
        contentList = findView(R.id.lv_content);
        progressBar = findView(R.id.rl_process_bar);

        initFromIntent();
    }

    private void initFromIntent() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // searchResult must be non-null with non-null items and keywords, or the addAll calls
        // below throw.
        headerBitmap = intent.getParcelableExtra("bitmap");
        searchResult = intent.getParcelableExtra("searchResult");
        categoryTree = intent.getParcelableExtra("typeTree");

        // Appends rather than replaces; this runs once from onCreate, so the lists start empty.
        goods.addAll(searchResult.items);
        keywords.addAll(searchResult.keywords);

        searchResultImage.setImageBitmap(headerBitmap);
        searchResultView.setText(searchResult.title);
        StatsLogger.logGoodsListShown(getApplicationContext());

        adapter = new GoodsListAdapter(this);
        contentList.setAdapter(adapter);
        contentList.setFooterDefaultText("");
        contentList.setOnBottomListener(new GoodsListBottomListener(this));

        // The category button is shown and wired only when a type tree came with the intent, so a
        // category load is never started without one.
        if (categoryTree != null) {
            categoryButton.setVisibility(View.VISIBLE);
            categoryButton.setOnClickListener(new CategoryClickListener(this));
        }

        sortButton.setOnClickListener(new SortClickListener(this));
        filterButton.setOnClickListener(new FilterClickListener(this));
    }

    /**
     * nextPage false starts a fresh search: it re-enables "has more", picks category or result
     * search, and shows the overlay. nextPage true pages on from searchResult without the overlay.
     * Not private, so the bottom, sort, category and filter listeners of the package can load.
     */
    void loadGoods(boolean nextPage, boolean categoryLoad) {
        GoodsListCallback callback = new GoodsListCallback(this, nextPage);
        SearchOptions request = new SearchOptions();

        request.categories = new ArrayList<>(selectedCategories);
        // Default maps to 0, high-to-low price to 2 and low-to-high price to 1; any other id sets
        // nothing.
        switch (sortId) {
            case R.id.rl_sort_default:
                request.sortType = 0;
                break;
            case R.id.rl_sort_price_hl:
                request.sortType = 2;
                break;
            case R.id.rl_sort_price_lh:
                request.sortType = 1;
                break;
        }

        ImageSearcher task = new ImageSearcher(this);
        if (!nextPage) {
            contentList.setHasMore(true);
            if (categoryLoad) {
                task.searchByCategory(categoryTree, request, callback);
            } else {
                task.searchByResult(searchResult, request, callback);
            }
            // The overlay goes up only for fresh searches; hideProgress is the package-visible way
            // to take it down.
            showProgress();
        } else {
            task.loadMore(searchResult, request, callback);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Package-visible and final so other classes can end the overlay, while showing it stays
     * inside loadGoods.
     */
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
