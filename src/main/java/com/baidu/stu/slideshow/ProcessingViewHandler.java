/*
 * Fades in one of three processing layers per message, from alpha 0 to 1: code 1 fades layer4 with
 * duration 333, code 2 fades layer5 with 666, and code 3 fades layer6 with 1000. Other codes are
 * ignored.
 */
package com.baidu.stu.slideshow;

import android.os.Handler;
import android.os.Message;

class ProcessingViewHandler extends Handler {

    final SlideShowProcessingView view;

    ProcessingViewHandler(SlideShowProcessingView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.view.fadeView(this.view.layer4, 0.0F, 1.0F, 333);
                break;
            case 2:
                this.view.fadeView(this.view.layer5, 0.0F, 1.0F, 666);
                break;
            case 3:
                this.view.fadeView(this.view.layer6, 0.0F, 1.0F, 1000);
                break;
            default:
                break;
        }
    }
}
