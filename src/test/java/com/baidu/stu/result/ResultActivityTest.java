package com.baidu.stu.result;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.stu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A face search from the slideshow opens the result screen with the face tab preselected; the
 * tab strip expands while the pages move and collapses after; the first-run tips show once;
 * onNewIntent rebuilds the pages for the newly selected target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    @After
    public void tearDown() {
        ResultHolder.selectedTarget = null;
        ResultHolder.detectResults = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static String tabTitle(SlidingTabLayout tabs, int i) {
        return ((TextView) tabs.tabStrip.getChildAt(i).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void tabsPagingTipsAndNewIntent() throws Exception {
        SearchTarget target = ResultSearch.search(RuntimeEnvironment.getApplication(), 2, 0);
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class).setup();
        ResultActivity activity = controller.get();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        FixedHeightContainer strip = (FixedHeightContainer) activity.findViewById(R.id.container);
        View tips = activity.findViewById(R.id.tips);
        float dp = activity.getResources().getDisplayMetrics().density;

        assertEquals(2, tabs.tabStrip.getChildCount());
        assertEquals("相同相似图", tabTitle(tabs, 0));
        assertEquals("搜脸交友", tabTitle(tabs, 1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.tabStrip.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, tips.getVisibility());

        // still: tips gone after 2 s, strip collapsed a second after the last move
        idle(2500);
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals(1, strip.getState());
        assertEquals((int) (5 * dp), strip.getLayoutParams().height);

        // the pages move (a swipe back to the first page): the strip expands, then collapses
        pager.setCurrentItem(0, false);
        idle(600);
        assertTrue(tabs.tabStrip.getChildAt(0).isSelected());
        assertEquals(0, strip.getState());
        assertEquals((int) (30 * dp), strip.getLayoutParams().height);
        idle(1500);
        assertEquals(1, strip.getState());
        assertEquals((int) (5 * dp), strip.getLayoutParams().height);

        // a tap on a tab shows its page
        tabs.tabStrip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.tabStrip.getChildAt(1).isSelected());

        // tips are a first-run thing
        ResultActivity second = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tips).getVisibility());
        second.finish();

        // a new search without face friends reaches the open screen: its pages are rebuilt
        SearchTarget whole = new SearchTarget(1);
        whole.state = 1;
        whole.outData.allData = new AllData();
        whole.outData.allData.data = new AllData.AllDataInfo();
        whole.outData.allData.data.same = target.outData.getSameData();
        whole.outData.allData.data.similar = target.outData.getSimilarData();
        ResultHolder.selectedTarget = whole;
        controller.newIntent(new Intent(activity, ResultActivity.class));
        idle(100);
        assertEquals(1, tabs.tabStrip.getChildCount());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
