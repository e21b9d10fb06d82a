package com.baidu.stu.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Triggers the auto scroll of an {@link AutoScrollViewPager}.
 */
class PagerAutoScrollHandler extends Handler {

    final AutoScrollViewPager pager;

    PagerAutoScrollHandler(AutoScrollViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        // Message 0 advances the pager and passes pager.interval to scheduleNext, repeating
        // the cycle. Other codes are ignored.
        case 0:
            pager.scrollToNext();
            pager.scheduleNext(pager.interval);
            break;
        default:
            break;
        }
    }
}
