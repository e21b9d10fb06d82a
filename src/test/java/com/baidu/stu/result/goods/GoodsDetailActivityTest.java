/*
 * Checks GoodsDetailActivity for one cloth product. Setup starts StubServer on port 18080 and
 * installs the searchProducts recorder. It then runs a whole-image search for a catalog picture,
 * picks the first cloth product with more than one image and passes it through
 * ResultHolder.productTarget before building the activity. One test checks the image counter, the
 * seller rows with their buy intents, and a tap on a similar product. The other reads the
 * arguments of successive recorded searches by index, in the order GoodsTestSupport documents for
 * productSearches.
 */
package com.baidu.stu.result.goods;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;
import com.baidu.stu.webview.WebViewActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ptr.listener.DropDownListView;
import stubserver.StubServer;

import static com.baidu.stu.result.goods.GoodsTestSupport.lastSearch;
import static com.baidu.stu.result.goods.GoodsTestSupport.productSearches;
import static com.baidu.stu.result.ResultSearch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen of one cloth product, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private GoodsDetailActivity activity;
    /**
     * The product chosen in setup; it needs at least two images so the pager can move to a second
     * one.
     */
    private ProductData.Product product;

    @Before
    public void openDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start(18080);
        // The recorder goes in before the activity is built, so the activity's first
        // similar-products search is recorded as productSearches.get(0).
        GoodsTestSupport.recordProductSearches(app);
        String url = GoodsTestSupport.imageUrl(app, "p/p1_0.jpg");
        SearchTarget target = new SearchTarget(1);
        target.outData.allData = GoodsTestSupport.searchAll(app, url);
        for (ProductData.Product p : target.outData.getClothData().getProductList()) {
            // The null check keeps the first matching product rather than the last.
            if (product == null && p.images.size() > 1) {
                product = p;
            }
        }
        target.productData = new ProductData(product, 1);
        ResultHolder.productTarget = target;

        activity = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        // Setup waits until the bottom list has more than one row, which means the first
        // similar-products page has arrived and productSearches holds that first call.
        waitFor(() -> activity.bottomAdapter.getCount() > 1);
    }

    private ListView list() {
        // Child 1 of slideLayer is the scrolling list. Measuring and laying it out at 1080x4000
        // makes it create child views; without that, getChildAt returns null.
        ListView list = (ListView) activity.slideLayer.getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Images with title and i/n, one row per seller whose button opens the buy page, similar products whose tap shows them. */
    @Test
    public void detailShowsProductSellersAndSimilar() throws Exception {
        int images = product.images.size();
        // The counter is 1-based, "i/n".
        assertEquals("1/" + images, activity.pageNumText.getText().toString());
        assertEquals(product.items.get(0).fromPageTitle, activity.infoText.getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Moving the pager to item 1 must update the counter to "2/n".
        assertEquals("2/" + images, activity.pageNumText.getText().toString());

        ListView list = list();
        // Child 0 of the list is the seller section, with one row per offer item.
        View section = list.getChildAt(0);
        ViewGroup sellers = (ViewGroup) section.findViewById(R.id.ll_provider_container);
        assertEquals(product.items.size(), sellers.getChildCount());
        sellers.getChildAt(0).findViewById(R.id.rl_provider_go).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(product.items.get(0).getBuyURL(), buy.getStringExtra("url"));

        @SuppressWarnings("unchecked")
        ProductData.Product similar = ((List<ProductData.Product>) activity.bottomAdapter.getItem(1)).get(0);
        assertNotSame(product, similar);
        list.getChildAt(1).findViewById(R.id.gli_left).performClick();
        // The tap starts a new similar search, so the wait also needs a second recorded call
        // before the screen is checked.
        waitFor(() -> activity.bottomAdapter.getCount() > 1 && productSearches.size() > 1);
        assertEquals(similar, activity.guessProduct);
        assertEquals(similar.items.get(0).fromPageTitle, activity.infoText.getText().toString());
        assertEquals("1/" + similar.images.size(), activity.pageNumText.getText().toString());
        // The new search is keyed by the similar product's first imageId, argument index 2.
        assertEquals(similar.images.get(0).imageId, lastSearch()[2]);
    }

    /** Paging: page 0 asks by the shown image with load type 0; more pages ask by the answer's request id with type 3. */
    @Test
    public void similarProductsPageOn() throws Exception {
        // Argument indexes: 0 objectType, 1 queryImageUrl, 2 imageId, 3 pn, 8 imageTitle, 9
        // uploadImageType.
        Object[] first = productSearches.get(0);
        assertEquals(1, first[0]);
        // The query URL joins the first image's thumb and object URLs with "||".
        assertEquals(product.images.get(0).thumbURL + "||" + product.images.get(0).objURL, first[1]);
        assertEquals(product.images.get(0).imageId, first[2]);
        assertEquals(0, first[3]);
        assertEquals(product.items.get(0).fromPageTitle, first[8]);
        assertEquals(0, first[9]);
        // The row count before load-more, so the wait can tell that a page was appended.
        int rows = activity.bottomAdapter.getCount();

        ((DropDownListView) activity.slideLayer.getChildAt(1)).onBottom();
        waitFor(() -> activity.bottomAdapter.getCount() > rows);
        // Pages after 0 use load type 3 and send the answer's requestid in the imageId slot
        // instead of an image id.
        assertEquals(1, lastSearch()[3]);
        assertEquals(3, lastSearch()[9]);
        assertEquals(activity.searchQuery.productData.data.requestid, lastSearch()[2]);

        ((DropDownListView) activity.slideLayer.getChildAt(1)).onBottom();
        // Waits on the call count rather than the rows; the third recorded call must ask for page
        // 2.
        waitFor(() -> productSearches.size() == 3);
        assertEquals(2, lastSearch()[3]);
    }
}
