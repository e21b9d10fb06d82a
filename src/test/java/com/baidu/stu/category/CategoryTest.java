package com.baidu.stu.category;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.MainActivity;
import com.baidu.stu.R;
import com.baidu.stu.db.ImageDatabase;
import com.baidu.stu.idl.CategoryErrorListener;
import com.baidu.stu.idl.CategoryInfo;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.idl.ImageCallback;
import com.baidu.stu.idl.ImageResponseListener;
import com.baidu.stu.network.RequestQueueHolder;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.ImageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Set by launch and read by tabsFeedAndImageTap to fetch the intent that a tap starts; it
     * stays null in tests that never call launch.
     */
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        final RequestQueue queue = RequestQueueHolder.getRequestQueue(RuntimeEnvironment.getApplication());
        // failedFetchFallsBackToStoredCategories stops this queue, so it is started again here. A
        // stopped queue would never drain, and waitFor would spin through all its rounds, about 10
        // s, before giving up.
        queue.start();
        // Later tests share the queue: its answers (the click comment's among them) reach the main
        // looper before this test ends, which drops what is queued there, so no request stays
        // staged under its address.
        waitFor(() -> ((Set<?>) ReflectionHelpers.getField(queue, "mCurrentRequests")).isEmpty());
    }

    /**
     * Polls at most 500 times, 20 ms apart, so about 10 s in all, and idles the main looper before
     * each sleep so that answers posted there are handled. It does not fail when time runs out;
     * callers assert afterwards. If the condition holds on the third call, the looper is idled
     * twice, the thread sleeps 40 ms, and then comes the final idle.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the final poll left queued, even when the condition already
        // held on the first call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CategoryFragment launch() {
        // setup() creates, starts and resumes the activity before the fragment is looked up by its
        // layout id.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (CategoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.categoryFragment);
    }

    /**
     * Counts Volley NetworkDispatcher threads across the whole JVM. The count taken before a click
     * is compared with the count after it to show that no second queue was started.
     */
    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread instanceof com.android.volley.NetworkDispatcher ? 1 : 0;
        }
        return count;
    }

    private static List<String> tabTitles(CategoryFragment fragment) {
        // Takes the tab layout's first child to be the strip, holding one TextView per tab; any
        // other child type there throws ClassCastException.
        ViewGroup strip = (ViewGroup) fragment.tabLayout.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static String status() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/status").openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token; an empty
            // body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Tabs from the server, the first category's feed with paging, a tap on it. */
    @Test
    public void tabsFeedAndImageTap() throws Exception {
        // The server is started before the activity so that the first requests can be answered.
        StubServer.start(18080);
        final CategoryFragment fragment = launch();
        // The pager starts with the fixed camera page, so a count above one means the server's
        // categories have arrived: the camera tab plus five categories make six tabs, and five
        // category rows are stored.
        waitFor(() -> fragment.pagerAdapter.getCount() > 1);
        assertEquals("Camera", tabTitles(fragment).get(0));
        assertEquals(6, tabTitles(fragment).size());
        assertEquals(5, ImageDatabase.getExistingInstance().queryCategories().size());

        // the first page (reqmode 0) is shown and stored
        final CategoryContentFragment feed = (CategoryContentFragment) fragment.pagerAdapter.getItem(1);
        int classId = feed.classId;
        // Waits for the first page, which holds 20 images; the same 20 are also expected in the
        // database.
        waitFor(() -> feed.adapter.getItems().size() == 20);
        assertEquals(20, feed.adapter.getItems().size());
        assertTrue(feed.adapter.getAdapter().getCount() > 0);
        assertEquals(20, ImageDatabase.getExistingInstance().queryImagesByCategory(classId).size());

        // paging by querysign: the footer loads the images after the last one until there are no more
        final Button more = (Button) feed.listView.findViewById(R.id.drop_down_list_footer_button);
        // Ten clicks at most, so a footer that never turns off cannot loop forever; the loop ends
        // once the button is disabled.
        for (int page = 0; page < 10 && more.isEnabled(); page++) {
            final int shown = feed.adapter.getItems().size();
            more.performClick();
            // A page either adds items or disables the button at the end. The second wait keeps
            // the next click from landing while the label still reads "Loading…".
            waitFor(() -> feed.adapter.getItems().size() > shown || !more.isEnabled());
            waitFor(() -> !"Loading…".equals(more.getText().toString()));
        }
        assertEquals("No more", more.getText().toString());
        List<ImageItem> items = feed.adapter.getItems();
        assertTrue(items.size() > 20);
        // Times are parsed as longs and must not rise down the list, so the feed runs newest
        // first; a time that is not a number fails here with NumberFormatException.
        for (int i = 1; i < items.size(); i++) {
            ContentImageInfo before = (ContentImageInfo) items.get(i - 1);
            ContentImageInfo image = (ContentImageInfo) items.get(i);
            assertTrue(Long.parseLong(image.time) <= Long.parseLong(before.time));
        }
        assertEquals(items.size(), ImageDatabase.getExistingInstance().queryImagesByCategory(classId).size());
        // The list view shows two views beyond the adapter's rows, the drop-down footer among
        // them.
        assertEquals(feed.adapter.getAdapter().getCount() + 2, feed.listView.getCount());

        // pulling down refreshes: the first page replaces the list and the stored images
        feed.listView.onDropDown();
        waitFor(() -> feed.adapter.getItems().size() == 20);
        assertEquals(20, feed.adapter.getItems().size());
        assertEquals(20, ImageDatabase.getExistingInstance().queryImagesByCategory(classId).size());
        assertTrue(more.isEnabled());

        // a tap opens the slideshow on that image and sends the click comment
        ViewGroup row = (ViewGroup) feed.adapter.getAdapter().getView(0, null, feed.listView);
        View cell = row.getChildAt(1);
        final ContentImageInfo tapped = (ContentImageInfo) cell.getTag();
        int dispatchers = volleyThreads();
        cell.performClick();
        // getNextStartedActivity returns the intent and consumes it; if nothing was started, the
        // null makes the next line fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isCheckDataHolder", false));
        assertEquals(20, ResultHolder.detectResults.size());
        // resultIndex 1 matches the cell taken as the row's second child, and the holder keeps all
        // 20 images of the refreshed page.
        assertEquals(1, ResultHolder.resultIndex);
        // The server's status page lists the querysign once the click comment for that image has
        // reached it.
        waitFor(() -> status().contains(tapped.querySign));
        assertTrue(status().contains(tapped.querySign));
        // the comment goes through the app's one request queue, which starts no more threads
        assertEquals(dispatchers, volleyThreads());

        // back to the camera tab: the feed page is told it is hidden and keeps its shown count
        fragment.viewPager.setCurrentItem(1);
        fragment.scrollToTop();
        assertEquals(0, fragment.viewPager.getCurrentItem());
        assertEquals(Integer.valueOf(20), StatReporter.recommendShownCounts.get(classId));
    }

    /** A failed fetch builds the tabs from the stored categories; with none, the network issue shows. */
    @Test
    public void failedFetchFallsBackToStoredCategories() throws Exception {
        // With the queue stopped, no category fetch is answered, so the test drives the listeners
        // itself; tearDown starts the queue again.
        RequestQueueHolder.getRequestQueue(RuntimeEnvironment.getApplication()).stop();
        final CategoryFragment fragment = launch();
        View issue = fragment.getView().findViewById(R.id.networkIssueView);
        ImageDatabase db = ImageDatabase.getExistingInstance();
        CategoryInfo food = new CategoryInfo();
        food.classId = 3;
        food.className = "Food";
        // Leaves exactly one stored category, so the fallback must give the camera tab plus Food.
        db.deleteCategories();
        db.insertCategories(Collections.singletonList(food));

        new CategoryErrorListener(new CategoryFetchListener(fragment)).onErrorResponse(new VolleyError());
        waitFor(() -> fragment.pagerAdapter.getCount() == 2);
        assertEquals("[Camera, Food]", tabTitles(fragment).toString());
        assertEquals(View.GONE, issue.getVisibility());

        // With nothing stored and an empty list loaded, the network issue view shows and the two
        // existing tabs are kept.
        db.deleteCategories();
        new CategoryFetchListener(fragment).onCategoriesLoaded(new ArrayList<CategoryInfo>());
        waitFor(() -> issue.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, issue.getVisibility());
        assertEquals(2, fragment.pagerAdapter.getCount());
    }

    /** A task whose fragment has left its activity still stores and reads the database. */
    @Test
    @SuppressWarnings("unchecked")
    public void tasksOfAFragmentThatLeftItsActivity() {
        CategoryInfo food = new CategoryInfo();
        food.classId = 3;
        food.className = "Food";
        // The fragments are never attached to an activity. Saving one category returns one,
        // reading the database returns one, and the content fragment finds no cached images.
        assertEquals(1, new SaveCategoriesTask(new CategoryFragment())
                .saveAndLoadCategories(Collections.singletonList(food)).size());
        assertEquals(1, new LoadCategoryDbTask(new CategoryFragment()).loadCategoriesFromDb().size());
        assertTrue(new LoadCachedImagesTask(new CategoryContentFragment()).loadCachedImages().isEmpty());
    }

    /** An https original URL stays as it is; one without a scheme gets http://. */
    @Test
    public void originalUrlKeepsItsScheme() throws Exception {
        final List<ContentImageInfo> parsed = new ArrayList<>();
        // The listener reads result._ret.data, turns each entry into a ContentImageInfo and hands
        // the list to the callback in array order.
        new ImageResponseListener(new ImageCallback() {
            @Override
            public void onImagesLoaded(List<ContentImageInfo> items) {
                parsed.addAll(items);
            }
        }).onResponse(new JSONObject("{\"result\":{\"_ret\":{\"data\":["
                + "{\"imgURL\":\"u\",\"tnURL\":\"t\",\"originalimgURL\":\"https://h/a.jpg\",\"width\":4,"
                + "\"height\":3,\"querysign\":\"s1\",\"classid\":1,\"imgTime\":\"1\"},"
                + "{\"imgURL\":\"u\",\"tnURL\":\"t\",\"originalimgURL\":\"h/b.jpg\",\"width\":4,"
                + "\"height\":3,\"querysign\":\"s2\",\"classid\":1,\"imgTime\":\"1\"}]}}}"));
        assertEquals("https://h/a.jpg", parsed.get(0).originalUrl);
        assertEquals("http://h/b.jpg", parsed.get(1).originalUrl);
    }
}
