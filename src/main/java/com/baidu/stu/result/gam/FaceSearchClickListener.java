/*
 * Loads the next page of dating entries when the list reaches its bottom. It asks QueryManager for
 * more results of the current face's friend gender and hands them to a SearchCallback.
 */
package com.baidu.stu.result.gam;

import android.view.View;

import com.baidu.idl.stu.data.QueryManager;

class FaceSearchClickListener implements View.OnClickListener {
    final GamFragment fragment;

    FaceSearchClickListener(GamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new callback is made for each request. It reaches the fragment through this listener's
        // field. The query passes true here, where GamFragment's gender switch passes false.
        SearchCallback cb = new SearchCallback(this);
        QueryManager.getInstance(this.fragment.getActivity()).fetchFaceFriends(
                this.fragment.searchController, this.fragment.currentFace.getFriendGender(), true, cb);
    }
}
