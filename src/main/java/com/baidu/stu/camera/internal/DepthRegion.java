package com.baidu.stu.camera.internal;

import java.io.Serializable;

/**
 * Depth data of a dual-camera picture, kept beside the saved JPEG in the cache file
 * "hw_<name>": the reduced upload JPEG as Base64 with its pixel size, and the region the user
 * kept (the crop box) as ratios of the picture.
 */
public class DepthRegion implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageData;
    public int imageWidth;
    public int imageHeight;
    public float leftRatio;
    public float topRatio;
    public float widthRatio;
    public float heightRatio;

    public DepthRegion(String imageData, int imageWidth, int imageHeight) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
