/*
 * A float rect given by origin and size, which DetectResultItem reads as fractions of the
 * displayed image. The no-argument form leaves all four values at 0.
 */
package com.baidu.idl.stu.a.layout;

public class DetectResultItemRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public DetectResultItemRect() {
        super();
    }

    public DetectResultItemRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    @Override
    public String toString() {
        return "DetectResultItemRect [x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + "]";
    }
}
