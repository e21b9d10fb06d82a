/*
 * Checks the face tab of a face search end to end. ResultSearch.search(app, 2, 0) yields the
 * SearchTarget, and the test builds ResultActivity and finds its GamFragment. It then checks the
 * header, the grid rows, the intents started by taps, paging until the last-item toast, the gender
 * switch and the pause/stop hooks. Expected values are read from target.outData while the fragment
 * changes that same data, for example the paging offset. The steps depend on their order: paging
 * fills the first gender's list, and the switch back expects that list to have been kept.
 */
package com.baidu.stu.result.gam;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.stu.R;
import com.baidu.stu.result.ResultActivity;
import com.baidu.stu.result.ResultSearch;
import com.baidu.stu.slideshow.SlideShowActivity;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face tab of a face search: description and tip, the grid with age, source and
 * similarity, a tap to the page, the face back to edit, paging to the end, the boy/girl switch,
 * and the pause/stop callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamFragmentTest {

    /**
     * ResultHolder's fields are static, so clearing them keeps this test's target and detect
     * results out of the next test in the same JVM.
     */
    @After
    public void tearDown() {
        ResultHolder.selectedTarget = null;
        ResultHolder.detectResults = null;
    }

    @Test
    public void faceFriendsPagingSwitchAndLifecycle() throws Exception {
        // The 2 asks for the face kind of search, so the activity is expected to hold a
        // GamFragment once it is set up.
        SearchTarget target = ResultSearch.search(RuntimeEnvironment.getApplication(), 2, 0);
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class).setup();
        ResultActivity activity = controller.get();
        GamFragment gam = null;
        // Keeps the last GamFragment found; if none is attached, gam stays null and the test fails
        // at getView.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GamFragment) {
                gam = (GamFragment) f;
            }
        }
        // Final copy so the waitFor lambdas below can read the fragment.
        final GamFragment fragment = gam;
        View root = fragment.getView();
        FaceFriendData first = target.outData.getFaceFriendData();
        // Gender 1 is treated as boy, and every tip and button choice below branches on this flag.
        final boolean boy = first.getFriendGender() == 1;
        // The page size is taken before paging so it can be compared with the offset reached
        // afterwards.
        int rn = first.extra.rn;

        // face, description, tip; the shown gender's button is the selected one
        assertEquals(first.getFaceDescription(), ((TextView) root.findViewById(R.id.tv_face_description)).getText().toString());
        assertEquals(activity.getString(boy ? R.string.gam_face_tip_boy : R.string.gam_face_tip_girl),
                ((TextView) root.findViewById(R.id.tv_face_tip)).getText().toString());
        View shownButton = root.findViewById(boy ? R.id.ib_friend_boy : R.id.ib_friend_girl);
        View otherButton = root.findViewById(boy ? R.id.ib_friend_girl : R.id.ib_friend_boy);
        // The button of the gender already shown is disabled and the other one stays enabled, so
        // only a real switch can be tapped.
        assertFalse(shownButton.isEnabled());
        assertTrue(otherButton.isEnabled());

        // grid, two a row: age, source, similarity; a tap opens the person's page
        FaceFriendData.DatingData person = first.getDatingDataList().get(0);
        // People are shown two a row, so the count rounds up: 7 people give (7+1)/2 = 4 rows, and
        // 6 give 3.
        assertEquals((first.getDatingDataList().size() + 1) / 2, fragment.adapter.getCount());
        // A null convertView makes the adapter build a fresh row; its left half is person 0.
        View row = fragment.adapter.getView(0, null, fragment.friendList);
        assertEquals(person.ori_age + "岁", ((TextView) row.findViewById(R.id.tv_left_age)).getText().toString());
        // The source is shown with every hyphen removed.
        assertEquals(person.data_source.replaceAll("-", ""), ((TextView) row.findViewById(R.id.tv_left_from)).getText().toString());
        // The cast truncates the score, so 87.9 shows as "87%".
        assertEquals((int) person.score + "%", ((TextView) row.findViewById(R.id.tv_left_similar)).getText().toString());
        row.findViewById(R.id.rl_left).performClick();
        // getNextStartedActivity takes the most recent started intent off the queue, so each check
        // reads its own tap's intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(person.mobileUrl, page.getStringExtra("url"));

        // the face goes back to edit
        root.findViewById(R.id.rl_face_container).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));

        // paging to the end: each page from the next offset, every person once
        final List<FaceFriendData.DatingData> shown = boy ? fragment.boyDatingList : fragment.girlDatingList;
        // The loop stops once any toast has appeared, and the cap of ten pages ends it if paging
        // stalls.
        for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) {
            // The size before the request lets waitFor tell that a page arrived: either the list
            // grew or the end toast appeared.
            final int before = shown.size();
            fragment.friendList.onBottom();
            ResultSearch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shown.size() > before);
        }
        assertEquals(activity.getString(R.string.last_item), ShadowToast.getTextOfLatestToast());
        // Collecting userIds into a set catches duplicates: set size, list size and totalNum must
        // all match.
        Set<String> ids = new HashSet<String>();
        for (FaceFriendData.DatingData d : shown) {
            ids.add(d.userId);
        }
        assertEquals(first.extra.totalNum, ids.size());
        assertEquals(first.extra.totalNum, shown.size());
        // The offset moved forward while paging and reached at least one page of rn.
        assertTrue(first.extra.pn >= rn);

        // the other gender: asked from the server, then shown with its own tip
        otherButton.performClick();
        // The other gender's answer must come from a request, so this waits until showingBoy has
        // flipped and the progress bar is no longer visible.
        ResultSearch.waitFor(() -> fragment.showingBoy != boy
                && fragment.processBar.getVisibility() != View.VISIBLE);
        // The target's face friend data has been replaced by the other gender's answer.
        FaceFriendData other = target.outData.getFaceFriendData();
        assertEquals(boy ? 0 : 1, other.getFriendGender());
        assertEquals(activity.getString(boy ? R.string.gam_face_tip_girl : R.string.gam_face_tip_boy),
                ((TextView) root.findViewById(R.id.tv_face_tip)).getText().toString());
        assertFalse(otherButton.isEnabled());
        assertEquals((other.getDatingDataList().size() + 1) / 2, fragment.adapter.getCount());

        // and back: the kept face and its whole list, without a request
        shownButton.performClick();
        // No waitFor here: switching back must be synchronous, using the kept answer and list.
        assertEquals(boy, fragment.showingBoy);
        assertEquals(first, target.outData.getFaceFriendData());
        assertEquals(shown, boy ? fragment.boyDatingList : fragment.girlDatingList);

        // pause resets the paging offset; stop counts the people shown
        int counted = fragment.boyDatingList.size() + fragment.girlDatingList.size();
        controller.pause().stop();
        // Pause resets the offset on the first answer's extra, the object kept for the first
        // gender.
        assertEquals(0, first.extra.pn);
        // Key 3 of resultShownCounts is where this tab's count is expected.
        assertEquals(Integer.valueOf(counted), StatReporter.resultShownCounts.get(3));
    }
}
