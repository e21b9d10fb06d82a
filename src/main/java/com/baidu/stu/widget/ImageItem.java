package com.baidu.stu.widget;

import java.util.List;

/**
 * 图片条目需要实现的接口
 */
public interface ImageItem {

    /**
     * 图片的宽度
     *
     * @return 图片的宽度
     */
    int getImageWidth();

    /**
     * 图片的高度
     *
     * @return 图片的高度
     */
    int getImageHeight();

    /**
     * 图片的url列表
     */
    List<String> getImageUrls();
}
