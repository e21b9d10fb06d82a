/*
 * Handles the tap on the same-image "more" link by logging the click and starting
 * SameResultActivity with an intent that carries no extras.
 */
package com.baidu.stu.result.samesimilar;

import android.content.Intent;
import android.view.View;

import com.baidu.stu.stat.StatReporter;

class SameMoreClickListener implements View.OnClickListener {
    final SameItem item;

    SameMoreClickListener(SameItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        StatReporter.logImageSourceMoreClick(v.getContext());
        Intent intent = new Intent(v.getContext(), SameResultActivity.class);
        v.getContext().startActivity(intent);
    }
}
