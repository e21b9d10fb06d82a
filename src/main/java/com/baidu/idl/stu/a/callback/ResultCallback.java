/*
 * Receives a detection status together with the search target it concerns.
 */
package com.baidu.idl.stu.a.callback;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.detect.DetectStatus;

public interface ResultCallback {

    void onResult(DetectStatus detectStatus, SearchTarget result);
}
