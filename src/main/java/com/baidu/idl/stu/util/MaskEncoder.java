package com.baidu.idl.stu.util;

public class MaskEncoder {

    public static byte[] encode(byte[] value, int width, int height) {
        // Worst case every pixel starts a new run, costing a count byte plus a value byte, so
        // twice the pixel count.
        byte[] bufLarge = new byte[width * height * 2];
        int relLen = RunLengthCodec.encode(bufLarge, value, width * height);
        byte[] destLarge = new byte[width * height];
        if (RunLengthCodec.decode(destLarge, bufLarge, relLen) != width * height) {
            StuLogger.debug("MaskEncode", "length not match");
        }
        // Sum of absolute differences after a decode round trip; zero means exact. It is only
        // logged.
        long valTmp = 0;
        for (int i = 0; i < width * height; i++) {
            valTmp += Math.abs(value[i] - destLarge[i]);
        }
        StuLogger.debug("MaskEncode", "code sub : " + valTmp);
        byte[] large = new byte[relLen];
        System.arraycopy(bufLarge, 0, large, 0, relLen);
        StuLogger.debug("MaskEncode", "code relLen : " + relLen);
        return large;
    }

}
