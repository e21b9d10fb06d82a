/*
 * Run-length encodes a width-by-height byte mask, decodes it again to check the round trip, logs
 * any length mismatch, the summed absolute difference and the encoded size at debug level, and
 * returns only the used part of the buffer.
 */
package com.baidu.idl.stu.util;

public class MaskEncoder {

    public static byte[] encode(byte[] value, int width, int height) {
        // Two bytes per input byte is the codec's worst case, reached when every run has length
        // one.
        byte[] encodeBuffer = new byte[width * height * 2];
        int encodedLength = RunLengthCodec.encode(encodeBuffer, value, width * height);
        byte[] decoded = new byte[width * height];
        if (RunLengthCodec.decode(decoded, encodeBuffer, encodedLength) != width * height) {
            StuLogger.debug("MaskEncode", "length not match");
        }
        long difference = 0;
        for (int i = 0; i < width * height; i++) {
            difference += Math.abs(value[i] - decoded[i]);
        }
        StuLogger.debug("MaskEncode", "code sub : " + difference);
        byte[] encoded = new byte[encodedLength];
        System.arraycopy(encodeBuffer, 0, encoded, 0, encodedLength);
        StuLogger.debug("MaskEncode", "code relLen : " + encodedLength);
        return encoded;
    }

}
