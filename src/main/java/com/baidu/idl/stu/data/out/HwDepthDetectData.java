package com.baidu.idl.stu.data.out;

/**
 * Depth detection answer: the region found in the uploaded picture, in its pixels, e.g.
 * {"errno":0,"data":{"left":10,"top":20,"width":100,"height":80}}.
 */
public class HwDepthDetectData extends ResponseJsonData {
    public HwDepthDetectInfo data;

    public HwDepthDetectInfo getHwDepthDetectInfo() {
        return data;
    }

    /**
     * True when the answer holds a region of positive size.
     */
    public boolean isValid() {
        return data != null && data.width > 0 && data.height > 0;
    }

    public static class HwDepthDetectInfo {
        public int left;
        public int top;
        public int width;
        public int height;
    }
}
