/*
 * Status passed with each detection report: normal, or the image upload failed.
 */
package com.baidu.idl.stu.detect;

public enum DetectStatus {
    NORMAL,
    ERROR_TYPE_UPLOAD_FAIL,
}
