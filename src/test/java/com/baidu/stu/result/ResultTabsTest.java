package com.baidu.stu.result;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.out.AllData;
import com.baidu.idl.stu.data.out.FaceFriendData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The tab rule: the same/similar tab always, a face or goods tab when the answer holds valid data
 * or when the user chose that kind of search (SearchTarget.state 2 face, 3 cloth, 4 bag); the
 * chosen kind's tab is the one shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTabsTest {

    @After
    public void tearDown() {
        ResultHolder.selectedTarget = null;
    }

    private static ResultTabs tabsFor(int state, boolean withFaceFriends) {
        SearchTarget target = new SearchTarget(1);
        target.state = state;
        target.outData.allData = new AllData();
        target.outData.allData.data = new AllData.AllDataInfo();
        if (withFaceFriends) {
            FaceFriendData face = new FaceFriendData();
            face.data = new FaceFriendData.FaceFriendInfo();
            face.data.datingResult = new FaceFriendData.Friend();
            face.data.datingResult.datingdata = new ArrayList<FaceFriendData.DatingData>();
            face.data.datingResult.datingdata.add(new FaceFriendData.DatingData());
            target.outData.allData.data.faceFriend = face;
        }
        ResultHolder.selectedTarget = target;
        return new ResultTabs(Robolectric.buildActivity(ResultActivity.class).get());
    }

    private static String titles(ResultTabs tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(tabs.getTitle(i));
        }
        return sb.toString();
    }

    @Test
    public void tabsFollowTheAnswerAndTheUsersChoice() {
        // whole-image search, nothing but same/similar in the answer
        ResultTabs tabs = tabsFor(1, false);
        assertEquals("相同相似图", titles(tabs));
        assertEquals(0, tabs.getSelectedPosition());

        // face friends in the answer, whole-image search: face tab shown, same/similar first
        tabs = tabsFor(1, true);
        assertEquals("相同相似图,搜脸交友", titles(tabs));
        assertEquals(0, tabs.getSelectedPosition());

        // cloth chosen: its tab is there without data, and preselected
        tabs = tabsFor(3, false);
        assertEquals("相同相似图,同款服饰", titles(tabs));
        assertEquals(1, tabs.getSelectedPosition());

        // bag chosen with face friends in the answer: bag is the third tab and preselected
        tabs = tabsFor(4, true);
        assertEquals("相同相似图,搜脸交友,同款包包", titles(tabs));
        assertEquals(2, tabs.getSelectedPosition());

        // face chosen: face tab preselected even when the answer has no face friends
        tabs = tabsFor(2, false);
        assertEquals("相同相似图,搜脸交友", titles(tabs));
        assertEquals(1, tabs.getSelectedPosition());
    }
}
