package com.baidu.idl.stu.data;

/**
 * 上传类型
 */
enum ResultKind {
    /**
     * 原始图
     */
    SRC,
    /**
     * Result fills SearchTarget.queryImageUrl.
     */
    SAME_SIMILAR,
    /**
     * Result fills SearchTarget.imageUrl.
     */
    FACE,
    /**
     * 商品
     */
    PRODUCT
}
