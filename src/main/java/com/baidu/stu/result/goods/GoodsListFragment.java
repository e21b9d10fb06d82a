/*
 * Shows the product list for one goods type of the current search session, with price-sort, brand
 * and category filters above it. onCreateView binds the views and calls resetViews, which shows
 * the first page already held by ResultHolder.selectedTarget. Each filter opens a dialog whose
 * listener writes package-private fields such as priceSort, selectedBrands or the category tree,
 * then calls loadProducts(false); reaching the list bottom calls loadProducts(true). Both go
 * through QueryManager, and SearchResultCallback either replaces the adapter or appends to it.
 */
package com.baidu.stu.result.goods;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.anim.SerializeUtil;
import com.baidu.stu.result.BaseResultFragment;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.FooDropDownListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsListFragment extends BaseResultFragment {
    private ImageView productImage;
    private RelativeLayout containerLayout;
    TextView categoryText;
    private RelativeLayout categoryLayout;
    private RelativeLayout categoryChangeLayout;
    ImageView priceIcon;
    TextView priceText;
    private RelativeLayout priceLayout;
    ImageView brandIcon;
    TextView brandText;
    private RelativeLayout brandLayout;
    FooDropDownListView listView;
    RelativeLayout progressLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;

    /**
     * 1 reads the session's cloth data and 2 its bag data; any other value is treated as having no
     * data.
     */
    int goodsType = 0;
    /**
     * Rebound from ResultHolder.selectedTarget on every resetViews. The category tree, pn and
     * totalNum values written elsewhere live in its output data, so those changes are shared with
     * the session.
     */
    SearchTarget searchSession;
    /**
     * The data of the page shown; SearchResultCallback replaces it on each full reload.
     */
    ProductData productData;
    GoodsListAdapter adapter;

    /**
     * False when the session has no valid data for goodsType. It drives the empty view, the menu
     * choice and onPause.
     */
    private boolean hasData = true;

    /**
     * Whether the brand dialog's pending set was touched since the dialog opened;
     * BrandConfirmClickListener applies the selection only when this is true.
     */
    boolean brandChanged = false;

    /**
     * The applied sort passed to each query: 0 default, 1 the l2h option, 2 the h2l option, as
     * PriceOptionClickListener sets it.
     */
    int priceSort = 0;
    /**
     * Every brand known for this session: the names from the first page plus any new names later
     * responses add. The brand dialog and select-all work on this list.
     */
    final List<String> brandList = new ArrayList<String>();
    /**
     * The applied brand filter sent with each query. It changes only when a brand dialog is
     * confirmed with changes.
     */
    final Set<String> selectedBrands = new HashSet<String>();
    /**
     * The choice being edited in the open brand dialog. It is seeded from selectedBrands each time
     * the dialog opens, so a cancelled dialog leaves the filter alone.
     */
    final Set<String> tempSelectedBrands = new HashSet<String>();
    /**
     * Set while a category dialog is open; CategoryConfirmClickListener dismisses the dialog and
     * then nulls this field.
     */
    GoodsCategoryDialog categoryDialog;

    public GoodsListFragment(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Returns every widget and filter to its initial state and rebinds to
     * ResultHolder.selectedTarget. Needs the views from onCreateView and an attached activity.
     */
    private void resetViews() {
        productImage.setImageBitmap(null);
        categoryText.setText("");
        categoryLayout.setVisibility(View.GONE);
        priceIcon.setImageResource(R.drawable.goods_search_price_default);
        priceText.setText(getResources().getString(R.string.goods_search_price_default));
        priceText.setTextColor(-11315105);
        brandIcon.setImageResource(R.drawable.goods_search_brand_unselect);
        brandText.setText(getResources().getString(R.string.goods_search_brand));
        brandText.setTextColor(-11315105);
        progressLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);

        // The session is read here, so every later query and write-back goes to whichever target
        // was selected at reset time.
        searchSession = ResultHolder.selectedTarget;
        hasData = true;
        brandChanged = false;
        priceSort = 0;

        // Filters are cleared so the first page matches the default sort with no brand filter.
        brandList.clear();
        selectedBrands.clear();
        tempSelectedBrands.clear();

        getActivity().invalidateOptionsMenu();

        // check data
        if (goodsType == 1) {
            productData = searchSession.outData.getClothData();
            if (productData == null || !productData.isValid(1)) {
                hasData = false;
            }
        } else if (goodsType == 2) {
            productData = searchSession.outData.getBagData();
            if (productData == null || !productData.isValid(2)) {
                hasData = false;
            }
        } else {
            hasData = false;
        }
        if (!hasData) {
            // Any type other than 1 gets the bag picture, including unknown types.
            if (goodsType == 1) {
                emptyIcon.setImageResource(R.drawable.goods_empty_cloth);
            } else {
                emptyIcon.setImageResource(R.drawable.goods_empty_bag);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // show default image
            productImage.setImageBitmap(BitmapUtil.scaleBitmap(
                    ResultHolder.getBitmap(goodsType),
                    getResources().getDimensionPixelSize(R.dimen.goods_iv_good_width),
                    getResources().getDimensionPixelSize(R.dimen.goods_iv_good_height),
                    true, true
            ));
            // setup category
            categoryText.setText(productData.getDefaultSearchCategory());
            // The category row is shown only for goodsType 1; the category dialog works on cloth
            // data.
            if (goodsType == 1) {
                categoryLayout.setVisibility(View.VISIBLE);
            }
            // setup brand list
            brandList.addAll(productData.getBrandList());
            // setup list view
            adapter = new GoodsListAdapter(this, productData.getProductList());
            // A fresh list starts with bottom loading enabled; SearchResultCallback turns it off
            // when an append fails or comes back empty.
            listView.setHasMore(true);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Asks QueryManager for products using the current priceSort and selectedBrands. With append
     * true it fetches the next page, and SearchResultCallback adds that page to the adapter; with
     * false it fetches the first page and replaces the adapter. Only a full reload shows the
     * progress layout, which the callback hides. Needs an attached activity, because the
     * application context is taken from it.
     */
    void loadProducts(boolean append) {
        final SearchResultCallback callback = new SearchResultCallback(this, append);
        QueryManager.getInstance(getActivity().getApplicationContext())
                .fetchProductPage(searchSession, goodsType,
                        priceSort, selectedBrands, append, callback);
        if (!append) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getMenuResId() {
        return hasData ? R.menu.camera_gallery_share : R.menu.camera_gallery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        productImage = (ImageView) view.findViewById(R.id.iv_good);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rl_good_container);
        categoryText = (TextView) view.findViewById(R.id.tv_good);
        categoryLayout = (RelativeLayout) view.findViewById(R.id.rl_good_category);
        categoryChangeLayout = (RelativeLayout) view.findViewById(R.id.rl_good_category_change);
        priceIcon = (ImageView) view.findViewById(R.id.iv_good_search_price);
        priceText = (TextView) view.findViewById(R.id.tv_good_search_price);
        priceLayout = (RelativeLayout) view.findViewById(R.id.rl_good_search_price);
        brandIcon = (ImageView) view.findViewById(R.id.iv_good_search_brand);
        brandText = (TextView) view.findViewById(R.id.tv_good_search_brand);
        brandLayout = (RelativeLayout) view.findViewById(R.id.rl_good_search_brand);
        listView = (FooDropDownListView) view.findViewById(R.id.lv_good_content);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_process_bar);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_good_empty);
        emptyIcon = (ImageView) view.findViewById(R.id.iv_good_empty);

        // Clicks on these four views all go to onClick below, which tells them apart by identity.
        containerLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        categoryChangeLayout.setOnClickListener(this);
        listView.setFooterDefaultText("");
        listView.setOnBottomListener(new BottomLoadListener(this));

        // Runs after every view is looked up, because it writes to every widget field.
        resetViews();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guarded by hasData, which resetViews leaves true only for goodsType 1 or 2; in that case
        // the type's pn in the session's data is set back to 0.
        if (hasData) {
            if (goodsType == 1) {
                searchSession.outData.getClothData().extra.pn = 0;
            } else {
                searchSession.outData.getBagData().extra.pn = 0;
            }
        }
    }

    @Override
    public void onStop() {
        // keep the largest item count seen under stat key 4
        Integer savedCount = StatReporter.resultShownCounts.get(4);
        // Saves twice the adapter's row count and replaces a saved value only when the new one is
        // larger. For example, 15 rows give 30, which overwrites a saved 20 but not a saved 40.
        // With no adapter, 0 is stored only if nothing was saved.
        int itemCount = 0;
        if (adapter != null) {
            itemCount = (itemCount + adapter.getCount()) * 2;
        }
        if (savedCount == null) {
            StatReporter.resultShownCounts.put(4, itemCount);
        }
        if (savedCount != null && itemCount > savedCount) {
            StatReporter.resultShownCounts.put(4, itemCount);
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view == containerLayout) {
            applyRect(ResultHolder.getRect(goodsType));
        }

        // price
        if (view == priceLayout) {
            // Inflating against a throwaway RelativeLayout with attachToRoot false lets the
            // layout's params be resolved without attaching the view anywhere.
            final View priceView = getActivity().getLayoutInflater()
                    .inflate(R.layout.fragment_goods_list_search_price,
                            new RelativeLayout(getActivity()), false);
            final ImageButton ib_default = (ImageButton) priceView
                    .findViewById(R.id.ib_good_search_price_default);
            final ImageButton ib_h2l = (ImageButton) priceView
                    .findViewById(R.id.ib_good_search_price_h2l);
            final ImageButton ib_l2h = (ImageButton) priceView
                    .findViewById(R.id.ib_good_search_price_l2h);
            final RelativeLayout rl_default = (RelativeLayout) priceView
                    .findViewById(R.id.rl_good_search_price_default);
            final RelativeLayout rl_h2l = (RelativeLayout) priceView
                    .findViewById(R.id.rl_good_search_price_h2l);
            final RelativeLayout rl_l2h = (RelativeLayout) priceView
                    .findViewById(R.id.rl_good_search_price_l2h);

            // Highlights the button of the sort now applied; for example, priceSort 2 marks the
            // h2l button.
            switch (priceSort) {
                case 1:
                    ib_l2h.setBackgroundResource(R.drawable.goods_btn_select);
                    break;
                case 2:
                    ib_h2l.setBackgroundResource(R.drawable.goods_btn_select);
                    break;
                case 0:
                    ib_default.setBackgroundResource(R.drawable.goods_btn_select);
                    break;
                default:
                    break;
            }

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setView(priceView)
                    .create();
            // One listener serves both the row and the button of each option. It tells them apart
            // by view id and dismisses this dialog.
            View.OnClickListener optionClickListener = new PriceOptionClickListener(this, dialog);
            rl_default.setOnClickListener(optionClickListener);
            rl_h2l.setOnClickListener(optionClickListener);
            rl_l2h.setOnClickListener(optionClickListener);
            ib_default.setOnClickListener(optionClickListener);
            ib_h2l.setOnClickListener(optionClickListener);
            ib_l2h.setOnClickListener(optionClickListener);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        // brand
        if (view == brandLayout) {
            final View brandView = getActivity().getLayoutInflater()
                    .inflate(R.layout.fragment_goods_list_search_brand,
                            new RelativeLayout(getActivity()), false);
            final ListView brandListView = (ListView) brandView
                    .findViewById(R.id.lv_good_search_brand_content);
            final ImageButton okButton = (ImageButton) brandView
                    .findViewById(R.id.ib_good_search_brand_ok);
            final RelativeLayout selectAllLayout = (RelativeLayout) brandView
                    .findViewById(R.id.rl_good_search_brand_select_all);
            final TextView selectAllText = (TextView) brandView
                    .findViewById(R.id.tv_good_search_brand_select_all);

            // Each opening starts from the applied selection with no change recorded, so closing
            // the dialog without OK discards its toggles.
            brandChanged = false;
            tempSelectedBrands.clear();
            tempSelectedBrands.addAll(selectedBrands);
            // The clear label is shown when every brand is selected, for example 4 of 4. With no
            // brands at all, 0 == 0 also shows it.
            if (selectedBrands.size() == brandList.size()) {
                selectAllText.setText(R.string.goods_search_brand_select_clear);
            }
            // The adapter copies brandList, so it shows the names known when the dialog opened.
            final BrandAdapter brandAdapter = new BrandAdapter(this, brandList);
            brandListView.setAdapter(brandAdapter);
            brandListView.setOnItemClickListener(new BrandItemClickListener(this, selectAllText, brandAdapter));
            selectAllLayout.setOnClickListener(new SelectAllBrandClickListener(this, selectAllText, brandAdapter));

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setView(brandView)
                    .create();

            // OK is the only path that applies the pending choice; cancelling by back or by a
            // touch outside does not.
            okButton.setOnClickListener(new BrandConfirmClickListener(this, dialog));

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        // change category
        if (view == categoryChangeLayout) {
            // The dialog gets the result of deepCopy; the session's tree is replaced only when an
            // item is picked in CategoryConfirmClickListener.
            ProductData.CategoryNode categoryNode = (ProductData.CategoryNode) SerializeUtil
                    .deepCopy(searchSession.outData.getClothData().getCategoryNode());
            // When the copy is null, no dialog opens and categoryDialog keeps its earlier value.
            if (categoryNode == null) {
                Toast.makeText(getActivity(), R.string.goods_list_category_change_open_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Kept in a field so CategoryConfirmClickListener can dismiss it.
                categoryDialog = new GoodsCategoryDialog(getActivity(),
                        R.style.GoodsCategoryDialogDim, categoryNode,
                        new CategoryConfirmClickListener(this, categoryNode));
                categoryDialog.show();
            }
        }
    }
}
