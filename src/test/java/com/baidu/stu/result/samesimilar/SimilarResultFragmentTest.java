/*
 * Drives the same/similar tab inside ResultActivity through real clicks and list scrolling. setUp
 * runs a whole-image search through ResultSearch, builds the activity, then picks out the
 * SimilarResultFragment and its drop-down list. Each check renders an adapter row by position,
 * taps inside it and reads the intent it started through nextStarted. Load-more is triggered by
 * calling onBottom on the list and waited for with ResultSearch.waitFor. ResultHolder is static
 * state shared with the app, so tearDown clears it after every test.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.ImageData;
import com.baidu.idl.stu.data.out.PageInfo;
import com.baidu.stu.R;
import com.baidu.stu.result.ResultActivity;
import com.baidu.stu.result.ResultSearch;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.webview.WebViewActivity;
import com.baidu.stu.widget.FooDropDownListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The same/similar tab of a whole-image search: guess words, the same-image row, the similar
 * grid with load-more, and the region thumbnail back to edit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarResultFragmentTest {

    /**
     * Filled in by setUp for each test: the search whose outData the assertions compare the screen
     * against, and the screen, fragment and list found from it.
     */
    private SearchTarget target;
    private ResultActivity activity;
    private SimilarResultFragment fragment;
    private FooDropDownListView list;

    @Before
    public void setUp() throws Exception {
        // seven more copies of the picture on the server: more than six same images
        target = ResultSearch.search(RuntimeEnvironment.getApplication(), 1, 7);
        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Scans every fragment the activity holds and keeps the last SimilarResultFragment it
        // meets. If there is none, fragment stays null and the findViewById below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimilarResultFragment) {
                fragment = (SimilarResultFragment) f;
            }
        }
        list = (FooDropDownListView) fragment.getView().findViewById(R.id.ListView);
    }

    @After
    public void tearDown() {
        // Both fields are static and outlive a test, so a slideshow list set here would otherwise
        // reach the next test.
        ResultHolder.selectedTarget = null;
        ResultHolder.detectResults = null;
    }

    /**
     * Pops the next started intent from the shadow activity, so successive calls check successive
     * starts in click order. If nothing was started the intent is null and the call throws instead
     * of failing the assertion.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void wordsSameRowGridAndRegion() throws Exception {
        // Positions follow ResultAdapter's rule with four templates: 0 is the guess-words header,
        // 1 the same-image row, 2 the title, and grid rows start at 3.
        ResultAdapter adapter = (ResultAdapter) fragment.resultGrid.getAdapter();

        // guess words: a tap searches the web for the word
        View words = adapter.getView(0, null, list);
        String word = target.outData.getGuessWords().get(0);
        TextView first = (TextView) words.findViewById(R.id.guessWord1);
        assertEquals(word, first.getText().toString());
        first.performClick();
        // The expected URL encodes the word with Uri.encode, so words with spaces or non-ASCII
        // characters are compared in escaped form.
        assertEquals("http://www.baidu.com/s?wd=" + Uri.encode(word),
                nextStarted(WebViewActivity.class).getStringExtra("url"));

        // the region thumbnail goes back to edit the region in the slideshow
        words.findViewById(R.id.rl_thumb_container).performClick();
        Intent edit = nextStarted(SlideShowActivity.class);
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // A whole-image search covers the full picture, so the rectangle handed back for editing
        // spans 0 to 1 on both axes.
        assertEquals(new RectF(0, 0, 1, 1), edit.getParcelableExtra("editRect"));

        // same-image row: two cells and "more"
        List<ImageData.ImageItem> same = target.outData.getSameData().getList();
        // The same list must hold more images than the row shows, because that is the case in
        // which the more button is visible.
        assertTrue(same.size() > 6);
        View sameRow = adapter.getView(1, null, list);
        ViewGroup cells = (ViewGroup) sameRow.findViewById(R.id.sameCellContainer);
        assertEquals(2, cells.getChildCount());
        assertEquals(same.get(1).fromPageTitle,
                ((TextView) cells.getChildAt(1).findViewById(R.id.firstLine)).getText().toString());
        cells.getChildAt(1).findViewById(R.id.wordsContainer).performClick();
        assertEquals(same.get(1).fromURL, nextStarted(WebViewActivity.class).getStringExtra("url"));
        cells.getChildAt(1).findViewById(R.id.thumbContainer).performClick();
        // The intent only carries the isCheckDataHolder flag. The list and the tapped position
        // reach the slideshow through ResultHolder: every same image, at index 1 for the second
        // cell.
        assertTrue(nextStarted(SlideShowActivity.class).getBooleanExtra("isCheckDataHolder", false));
        assertEquals(same.size(), ResultHolder.detectResults.size());
        assertEquals(1, ResultHolder.resultIndex);
        View more = sameRow.findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        nextStarted(SameResultActivity.class);

        // similar grid: a tap opens the slideshow on the whole grid at that image
        int shown = target.outData.getSimilarData().getList().size();
        assertEquals(shown, fragment.resultGrid.getItems().size());
        // Position 3 is the first grid row and child 1 is its second image. The slideshow
        // therefore gets every loaded similar image, opened at index 1.
        ViewGroup row = (ViewGroup) adapter.getView(3, null, list);
        row.getChildAt(1).performClick();
        nextStarted(SlideShowActivity.class);
        assertEquals(shown, ResultHolder.detectResults.size());
        assertEquals(1, ResultHolder.resultIndex);

        // load more: the next page (offset moved on by rn) is appended
        PageInfo page = target.outData.getSimilarData().getPageInfo();
        // The row count from before load-more, kept so the test can check that the appended page
        // also adds rows and not only items.
        int rows = adapter.getCount();
        list.onBottom();
        ResultSearch.waitFor(() -> fragment.resultGrid.getItems().size() > shown);
        // pn is the offset of the last requested page. Starting from 0 it moves on by rn, so after
        // one load-more pn equals rn and exactly rn items have been appended. For example, with rn
        // 20 and 20 shown, pn becomes 20 and the grid holds 40.
        assertEquals(page.rn, page.pn);
        assertEquals(shown + page.rn, fragment.resultGrid.getItems().size());
        assertTrue(adapter.getCount() > rows);
    }

    @Test
    public void loadMorePastTheLastPageStops() throws Exception {
        PageInfo page = target.outData.getSimilarData().getPageInfo();
        // Putting the offset at totalNum places the next page past the end. onBottom must then
        // fetch nothing, show the last_item toast and leave the item count as it was.
        page.pn = page.totalNum;
        int shown = fragment.resultGrid.getItems().size();
        list.onBottom();
        ResultSearch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.last_item), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, fragment.resultGrid.getItems().size());
    }
}
