package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.idl.stu.ResultHolder;

/**
 * Reruns the owner's region search on ResultHolder.queryRegion.
 */
class GuessWordClickListener implements View.OnClickListener {
    final GuessWordItem item;

    GuessWordClickListener(GuessWordItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.owner.applyRect(ResultHolder.queryRegion);
    }
}
