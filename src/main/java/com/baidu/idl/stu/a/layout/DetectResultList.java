/*
 * Detected items of one type, with a result code. LabelLayout treats code -1 as an invalid result.
 * The list starts with capacity one.
 */
package com.baidu.idl.stu.a.layout;

import java.util.ArrayList;

public class DetectResultList extends ArrayList<DetectResultItem> {
    public int code = 0;
    public DetectType detectType;

    public DetectResultList() {
        super(1);
    }

    public DetectResultList(int code, DetectType detectType) {
        super(1);
        this.code = code;
        this.detectType = detectType;
    }
}
