package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.view.View;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.ImageData;
import com.baidu.idl.stu.data.out.PageInfo;
import com.baidu.stu.R;
import com.baidu.stu.result.ResultSearch;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.webview.WebViewActivity;
import com.baidu.stu.widget.FooDropDownListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The same images of a search, sorted by size or by date (each sort from its first page),
 * load-more in the current sort, thumbnail to the slideshow, text to the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameResultActivityTest {

    @After
    public void tearDown() {
        ResultHolder.selectedTarget = null;
        ResultHolder.detectResults = null;
    }

    private static void assertOrdered(List<ImageData.ImageItem> items, boolean bySize) {
        for (int i = 1; i < items.size(); i++) {
            ImageData.ImageItem a = items.get(i - 1);
            ImageData.ImageItem b = items.get(i);
            if (bySize) {
                assertTrue(a.width * a.height >= b.width * b.height);
            } else {
                assertTrue(a.objTime >= b.objTime);
            }
        }
    }

    @Test
    public void sortLoadMoreAndTaps() throws Exception {
        // more same images on the server than one page holds
        SearchTarget target = ResultSearch.search(RuntimeEnvironment.getApplication(), 1, 24);
        final SameResultActivity activity = Robolectric.buildActivity(SameResultActivity.class).setup().get();
        final SameResultAdapter adapter = activity.adapter;
        FooDropDownListView list = (FooDropDownListView) activity.findViewById(R.id.sameList);
        final View busy = activity.findViewById(R.id.BusyIndicator);
        PageInfo page = target.outData.getSameData().getPageInfo();
        final int rn = page.rn;
        assertEquals(rn, adapter.getCount());

        // by size: the first page in size order replaces the list
        activity.findViewById(R.id.sortBySize).performClick();
        assertEquals(View.VISIBLE, busy.getVisibility());
        ResultSearch.waitFor(() -> busy.getVisibility() != View.VISIBLE);
        assertEquals(0, page.pn);
        assertEquals(rn, adapter.getCount());
        assertOrdered(adapter.items, true);

        // load more goes on in size order from offset rn
        list.onBottom();
        ResultSearch.waitFor(() -> adapter.getCount() > rn);
        assertEquals(rn, page.pn);
        assertOrdered(adapter.items, true);

        // by date: back to a first page, newest first
        activity.findViewById(R.id.sortByDate).performClick();
        ResultSearch.waitFor(() -> busy.getVisibility() != View.VISIBLE && adapter.getCount() == rn);
        assertEquals(0, page.pn);
        assertOrdered(adapter.items, false);

        // a thumbnail opens the slideshow on the list at that image, the text opens its page
        View cell = adapter.getView(2, null, list);
        cell.findViewById(R.id.thumbContainer).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(adapter.getCount(), ResultHolder.detectResults.size());
        assertEquals(2, ResultHolder.resultIndex);
        cell.findViewById(R.id.wordsContainer).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(adapter.items.get(2).fromURL, web.getStringExtra("url"));
    }
}
