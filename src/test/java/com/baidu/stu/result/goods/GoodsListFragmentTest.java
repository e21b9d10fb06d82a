/*
 * Checks the cloth tab of ResultActivity, the GoodsListFragment whose goodsType is 1. Before each
 * test, StubServer is started, the searchProducts recorder is installed and a whole-image search
 * is made for a catalog picture. The result goes into ResultHolder as the selected target with
 * state 3, along with a cloth region and a crop bitmap. The activity is then built and the test
 * waits for the tab's view. Each test clicks the tab's controls or dialogs and checks both the
 * shown text and the recorded search arguments, indexed as GoodsTestSupport lists them.
 * productSearches is cleared in setup, and the opened tab adds no recorded call before the first
 * control is used, so the counts in each test begin at zero.
 */
package com.baidu.stu.result.goods;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.result.ResultActivity;
import com.baidu.stu.slideshow.SlideShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.baidu.stu.result.goods.GoodsTestSupport.lastSearch;
import static com.baidu.stu.result.goods.GoodsTestSupport.productSearches;
import static com.baidu.stu.result.ResultSearch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloth tab of the result screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentTest {

    private ResultActivity activity;
    private GoodsListFragment fragment;

    @Before
    public void openClothTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start(18080);
        GoodsTestSupport.recordProductSearches(app);
        String url = GoodsTestSupport.imageUrl(app, "p/p1_0.jpg");
        SearchTarget target = new SearchTarget(1);
        // State 3 marks a cloth search, so the cloth tab is present and preselected even before it
        // has data.
        target.state = 3;
        target.productImageUrl = url;
        target.outData.allData = GoodsTestSupport.searchAll(app, url);
        ResultHolder.selectedTarget = target;
        // detectResults holds only this one target.
        ResultHolder.detectResults = new ArrayList<SearchTarget>(Arrays.asList(target));
        // This exact RectF is expected back as the editRect extra when the crop is tapped.
        ResultHolder.clothRegion = new RectF(0.1f, 0.2f, 0.6f, 0.9f);
        ResultHolder.clothCrop = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);

        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // The cloth fragment may not exist or have a view right after setup, so findFragment is
        // polled until it returns one.
        waitFor(() -> findFragment() != null);
        fragment = findFragment();
    }

    private GoodsListFragment findFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // goodsType 1 picks the cloth tab; instances without a view are skipped so the test
            // never works on a fragment whose layout isn't built.
            if (f instanceof GoodsListFragment && ((GoodsListFragment) f).goodsType == 1 && f.getView() != null) {
                return (GoodsListFragment) f;
            }
        }
        return null;
    }

    private View row(int position) {
        ListView list = fragment.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Turns an adapter position into a child index by adding the header count and subtracting
        // the first visible position: with one header and first visible 0, position 0 is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private void waitForSearches(final int count) throws Exception {
        // Waits both for the call to be recorded and for the progress layout to be hidden, so the
        // answer has been applied by the time the asserts run.
        waitFor(() -> productSearches.size() >= count
                && fragment.progressLayout.getVisibility() != View.VISIBLE);
    }

    /** The tab lists the products two a row; the crop goes back to edit; a product opens its detail screen. */
    @Test
    public void clothTabListsProductsAndOpensDetail() throws Exception {
        ProductData cloth = ResultHolder.selectedTarget.outData.getClothData();
        // searchAll asked for 10 cloth products, shown two a row, which gives 5 rows.
        assertEquals(5, fragment.adapter.getCount());
        assertEquals(cloth.getDefaultSearchCategory(), fragment.categoryText.getText().toString());
        View first = row(0);
        ProductData.Product product = cloth.getProductList().get(0);
        // The price is divided by 100 and shown with two decimals: 12900 becomes "129.00".
        assertEquals(String.format("%.2f", product.items.get(0).price / 100f),
                ((TextView) first.findViewById(R.id.tv_left_price)).getText().toString());

        fragment.getView().findViewById(R.id.rl_good_container).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // The edit intent carries the same region that setup put in ResultHolder.
        assertEquals(ResultHolder.clothRegion, edit.getParcelableExtra("editRect"));

        // The right half of row 0 is product index 1.
        first.findViewById(R.id.rl_right).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped product reaches the detail screen through ResultHolder.productTarget, with
        // guessProductType 1.
        assertEquals(cloth.getProductList().get(1), ResultHolder.productTarget.productData.guessProduct);
        assertEquals(1, ResultHolder.productTarget.productData.guessProductType);
    }

    /** Price order: the chosen order is sent from page 0; choosing the same row again sends nothing. */
    @Test
    public void priceOrderReloadsSorted() throws Exception {
        fragment.getView().findViewById(R.id.rl_good_search_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_good_search_price_l2h).performClick();
        waitForSearches(1);
        Object[] search = lastSearch();
        // Cloth objectType 1, page 0 and sortByPrice 1 for low to high.
        assertEquals(1, search[0]);
        assertEquals(0, search[3]);
        assertEquals(1, search[5]);
        assertEquals(activity.getString(R.string.goods_search_price_l2h), fragment.priceText.getText().toString());
        long previous = 0;
        // Checks that the first offer's price never decreases down the list.
        for (ProductData.Product p : fragment.productData.getProductList()) {
            assertTrue(p.items.get(0).price >= previous);
            previous = p.items.get(0).price;
        }

        fragment.getView().findViewById(R.id.rl_good_search_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_good_search_price_l2h).performClick();
        // Choosing the order already in use sends no request; the check runs at once, without
        // waiting.
        assertEquals(1, productSearches.size());
        fragment.getView().findViewById(R.id.rl_good_search_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_good_search_price_h2l).performClick();
        waitForSearches(2);
        // High to low is sent as sortByPrice 2.
        assertEquals(2, lastSearch()[5]);
    }

    /** Brand filter: a picked brand is sent on OK; select all toggles to clear; cancel keeps the old set. */
    @Test
    public void brandFilterSendsChosenBrands() throws Exception {
        // A copy taken before any filter, since brandList may change after the filtered answer.
        List<String> brands = new ArrayList<String>(fragment.brandList);
        assertTrue(brands.size() > 1);
        fragment.getView().findViewById(R.id.rl_good_search_brand).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView brandList = (ListView) dialog.findViewById(R.id.lv_good_search_brand_content);
        // A null view with position 0 and id 0 toggles the first brand in the dialog's temporary
        // selection.
        brandList.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.ib_good_search_brand_ok).performClick();
        waitForSearches(1);
        // Argument 6 is a String array holding only the picked brand.
        assertEquals(Arrays.asList(brands.get(0)), Arrays.asList((String[]) lastSearch()[6]));
        for (ProductData.Product p : fragment.productData.getProductList()) {
            assertEquals(brands.get(0), p.items.get(0).brand);
        }
        // The brand label shows the number of chosen brands.
        assertEquals(String.format("已选%d个商家", 1), fragment.brandText.getText().toString());

        fragment.getView().findViewById(R.id.rl_good_search_brand).performClick();
        dialog = ShadowDialog.getLatestDialog();
        TextView selectAll = (TextView) dialog.findViewById(R.id.tv_good_search_brand_select_all);
        // The first tap selects every brand and turns the label into the clear text; the second
        // tap empties the temporary set.
        dialog.findViewById(R.id.rl_good_search_brand_select_all).performClick();
        assertEquals(activity.getString(R.string.goods_search_brand_select_clear), selectAll.getText().toString());
        assertEquals(fragment.brandList.size(), fragment.tempSelectedBrands.size());
        dialog.findViewById(R.id.rl_good_search_brand_select_all).performClick();
        assertEquals(0, fragment.tempSelectedBrands.size());
        // Cancel throws away the temporary set: the applied set keeps its one brand and nothing is
        // sent.
        dialog.cancel();
        assertEquals(1, fragment.selectedBrands.size());
        assertEquals(1, productSearches.size());

        fragment.getView().findViewById(R.id.rl_good_search_brand).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // OK with an unchanged selection sends no request.
        dialog.findViewById(R.id.ib_good_search_brand_ok).performClick();
        assertEquals(1, productSearches.size());
    }

    /** Paging: each load-more asks for the next page index; a fresh load and a pause go back to 0. */
    @Test
    public void loadMoreAsksNextPages() throws Exception {
        ProductData cloth = ResultHolder.selectedTarget.outData.getClothData();
        // Load-more must ask for page 1 and append its rows, so the test waits for both.
        fragment.listView.onBottom();
        waitForSearches(1);
        waitFor(() -> fragment.adapter.getCount() > 5);
        assertEquals(1, lastSearch()[3]);
        // Ten per page; 20 products make 10 rows.
        assertEquals(10, lastSearch()[4]);
        // After page 0, the imageId slot carries the answer's requestid.
        assertEquals(cloth.data.requestid, lastSearch()[2]);
        assertEquals(10, fragment.adapter.getCount());
        fragment.listView.onBottom();
        waitForSearches(2);
        assertEquals(2, lastSearch()[3]);
        // The page offset lives in the cloth answer's extra, so the test reads it there.
        assertEquals(2, cloth.extra.pn);

        // Detaching a resumed fragment takes it through onPause, which must put the offset back to
        // 0.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertEquals(0, cloth.extra.pn);
    }

    /** Category: men, tops and a subcategory picked in the dialog; OK reloads with that category text. */
    @Test
    public void categoryDialogReloadsWithCategory() throws Exception {
        fragment.getView().findViewById(R.id.rl_good_category_change).performClick();
        // Opening the category dialog stores it on the fragment, so the test can reach the
        // dialog's views.
        GoodsCategoryDialog dialog = fragment.categoryDialog;
        assertNotNull(dialog);
        dialog.findViewById(R.id.ib_goods_category_group0_male).performClick();
        dialog.findViewById(R.id.btn_goods_category_group1_male_coat).performClick();
        // Choosing the male group and then tops must show the male second-level row.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_goods_category_group1_male).getVisibility());
        ListView grid = dialog.listView;
        // The grid needs a measure and layout before its first cell exists as a child view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 600);
        String leaf = ((TextView) grid.getChildAt(0).findViewById(R.id.tv_left_category)).getText().toString();
        grid.getChildAt(0).findViewById(R.id.rl_left).performClick();
        dialog.findViewById(R.id.ib_goods_category_ok).performClick();
        waitForSearches(1);
        // Argument 7 joins gender, group and leaf with "|".
        assertEquals("男装|上衣|" + leaf, lastSearch()[7]);
        assertEquals(leaf, fragment.categoryText.getText().toString());
        // OK drops the fragment's reference to the dialog.
        assertNull(fragment.categoryDialog);
        assertTrue(fragment.adapter.getCount() > 0);
    }
}
