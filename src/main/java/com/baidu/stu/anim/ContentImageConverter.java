/*
 * Copies result image records into SearchTarget objects field by field: size, class id, the three
 * URLs, query sign and time. toImageInfoList keeps input order and skips any item that is not a
 * ContentImageInfo, so a list with none yields an empty list.
 */
package com.baidu.stu.anim;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.stu.idl.ContentImageInfo;
import com.baidu.stu.widget.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果图像转换类
 */
public class ContentImageConverter {

    public static SearchTarget toImageInfo(ContentImageInfo info) {
        SearchTarget imageInfo = new SearchTarget(2);
        imageInfo.width = info.width;
        imageInfo.height = info.height;
        imageInfo.classId = info.classId;
        imageInfo.imageUrl = info.imageUrl;
        imageInfo.thumbUrl = info.thumbnailUrl;
        imageInfo.originalUrl = info.originalUrl;
        imageInfo.querySign = info.querySign;
        imageInfo.time = info.time;

        return imageInfo;
    }

    public static ArrayList<SearchTarget> toImageInfoList(List<ImageItem> list) {
        ArrayList<SearchTarget> imageInfoList = new ArrayList<SearchTarget>();
        for (ImageItem item : list) {
            // Other ImageItem kinds are dropped silently rather than failing the conversion.
            if (item instanceof ContentImageInfo) {
                ContentImageInfo info = (ContentImageInfo)item;
                SearchTarget imageInfo = toImageInfo(info);
                imageInfoList.add(imageInfo);
            }
        }

        return imageInfoList;
    }
}
