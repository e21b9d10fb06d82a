/*
 * Encodes a mask whose zero run is longer than one count byte holds, and decodes it back to the
 * same bytes.
 */
package com.baidu.idl.stu.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaskEncoderTest {

    @Test
    public void runsOverCountByteAreSplit() {
        // 10 x 31 mask: 300 zeros, then 9 ones, then a single 2.
        byte[] mask = new byte[310];
        Arrays.fill(mask, 300, 309, (byte) 1);
        mask[309] = 2;
        byte[] code = MaskEncoder.encode(mask, 10, 31);
        // Pairs of count then value: 300 zeros become 255 and 45, then 9 ones and one 2, eight
        // bytes in all.
        assertArrayEquals(new byte[] {(byte) 255, 0, 45, 0, 9, 1, 1, 2}, code);
        byte[] back = new byte[310];
        // decode returns the number of mask bytes it wrote, 310 = 10 x 31.
        assertEquals(310, RunLengthCodec.decode(back, code, code.length));
        assertArrayEquals(mask, back);
    }
}
