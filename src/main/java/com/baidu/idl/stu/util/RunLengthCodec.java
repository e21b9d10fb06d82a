/*
 * Converts byte arrays to and from (count, value) pairs, with the count stored as an unsigned byte
 * so one pair covers at most 255 repeats.
 */
package com.baidu.idl.stu.util;


public class RunLengthCodec {

    public static int encode(byte[] dest, byte[] src, int srcsize)//dest有可用空间必须是原来的二倍
    {

        // src[0] is read unconditionally, so srcsize must be at least 1.
        byte current_value = src[0];
        byte last_value = src[0];
        int current_in = 1;
        int current_out = 0;
        int current_runlength = 0;
        int total_outsize = 0;

        while (srcsize > 0) {
            if (current_value == last_value)//同一类别连续
            {
                current_runlength++;
                // A run reaching 256 emits a full pair and restarts the count at 1, so 300 equal
                // bytes v become (255,v)(45,v).
                if (current_runlength > 0xFF)//长度大于255
                {
                    dest[current_out++] = (byte) 0xFF;
                    dest[current_out++] = current_value;
                    current_runlength = 1;
                    total_outsize += 2;
                }
            } else//连续区段断开
            {
                dest[current_out++] = (byte) current_runlength;
                dest[current_out++] = last_value;
                current_runlength = 1;
                total_outsize += 2;
            }
            //读取新的值
            last_value = current_value;
            if (srcsize > 2) {
                current_value = src[current_in++];
            } else {
                current_value = src[current_in];
            }
            srcsize--;
        }
        // Writes the final run; for example input 5,5,7 yields 2,5,1,7 and returns 4.
        dest[current_out++] = (byte) current_runlength;
        dest[current_out++] = last_value;
        total_outsize += 2;
        return total_outsize;
    }

    ;

    public static int decode(byte[] dest, byte[] src, int srcsize) {
        int current_in = 0;
        int current_out = 0;
        int current_runlength = 0;
        int total_outsize = 0;
        while (srcsize > 0)//遍历
        {
            // Adding 256 and taking the remainder turns the signed byte back into 0..255, so 0xFF
            // reads as 255.
            current_runlength = (src[current_in++] + 256) % 256;
            byte current_value = src[current_in++];
            total_outsize += current_runlength;
            while (current_runlength-- > 0) {
                dest[current_out++] = current_value;
            }
            // srcsize counts encoded bytes and is consumed two at a time, one per pair; the return
            // value is the number of decoded bytes.
            srcsize -= 2;
        }
        return total_outsize;
    }

    ;
}
