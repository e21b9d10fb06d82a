/*
 * Receives the server's cloth detection answer and passes it to DetectController.onDetectResult
 * for the target and callback that started the request.
 */
package com.baidu.idl.stu.detect;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.a.callback.ResultCallback;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.network.ResponseListener;

class ClothDetectCallback implements ResponseListener<DetectResultList> {

    final DetectController controller;
    private final SearchTarget target;
    private final ResultCallback callback;

    ClothDetectCallback(DetectController controller, SearchTarget target, ResultCallback callback) {
        this.controller = controller;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, DetectResultList data, String message) {
        // An error with no data becomes a placeholder cloth list marked -1. The controller then
        // still counts this branch as done and can report.
        if (errorCode != 0 && data == null) {
            data = new DetectResultList(-1, DetectType.DETECT_TYPE_CLOTH);
        }
        this.controller.onDetectResult(target, data, callback);
    }
}
