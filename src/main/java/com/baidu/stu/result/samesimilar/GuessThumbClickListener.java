/*
 * A click listener tied to one GuessWordItem; any click, whatever view, passes the shared
 * ResultHolder.queryRegion, read at click time, to that item's owner.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;

/**
 * Reruns the owner's region search on ResultHolder.queryRegion.
 */
class GuessThumbClickListener implements View.OnClickListener {
    final GuessWordItem item;

    GuessThumbClickListener(GuessWordItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.owner.applyRect(ResultHolder.queryRegion);
    }
}
