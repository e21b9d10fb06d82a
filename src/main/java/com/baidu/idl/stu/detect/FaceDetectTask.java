/*
 * Runs on-device face detection off the main thread and reports it as a face DetectResultList.
 * doInBackground finds face boxes with FaceUtil and rescales each one to fractions of the bitmap's
 * size. onPostExecute wraps them as result items and hands them to the listener with error code 0,
 * so this branch never reports a failure.
 */
package com.baidu.idl.stu.detect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.baidu.idl.stu.a.layout.DetectResultItem;
import com.baidu.idl.stu.a.layout.DetectResultItemRect;
import com.baidu.idl.stu.a.layout.DetectResultList;
import com.baidu.idl.stu.a.layout.DetectType;
import com.baidu.idl.stu.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

class FaceDetectTask extends AsyncTask<Void, Integer, List<DetectResultItemRect>> {
    private final ResponseListener listener;
    private final Bitmap bitmap;
    final DetectController controller;

    FaceDetectTask(DetectController controller, Bitmap bitmap, ResponseListener listener) {
        this.controller = controller;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    protected List<DetectResultItemRect> doInBackground(Void... params) {
        List<RectF> faceRects = FaceUtil.detectFaceRects(this.controller.application, this.bitmap);
        List<DetectResultItemRect> data = new ArrayList<>();
        for (RectF item : faceRects) {
            DetectResultItemRect rect = new DetectResultItemRect();
            // For example, a box from x=100 to x=300 on a 400-pixel-wide bitmap gives x 0.25 and
            // width 0.5.
            rect.x = item.left / (float) this.bitmap.getWidth();
            rect.y = item.top / (float) this.bitmap.getHeight();
            rect.width = item.width() / (float) this.bitmap.getWidth();
            rect.height = item.height() / (float) this.bitmap.getHeight();
            data.add(rect);
        }
        return data;
    }

    protected void onPostExecute(List<DetectResultItemRect> data) {
        DetectResultList resultList = new DetectResultList(0, DetectType.DETECT_TYPE_FACE);

        for (DetectResultItemRect item : data) {
            resultList.add(new DetectResultItem(item));
        }

        listener.onResult(0, resultList, null);
    }
}
