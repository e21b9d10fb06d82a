/*
 * Kinds of object a DetectResultList can carry.
 */
package com.baidu.idl.stu.a.layout;

public enum DetectType {
    DETECT_TYPE_CLOTH,
    DETECT_TYPE_BAG,
    DETECT_TYPE_FACE;
}
