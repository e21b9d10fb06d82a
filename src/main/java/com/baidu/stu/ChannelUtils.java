/*
 * Reads the bundled channel asset once and caches its text in a static field.
 */
package com.baidu.stu;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ChannelUtils {
    private static String channelId = null;
    
    public static String getDefaultChannelId() {
        return "10000";
    }

    public static String getChannel(Context context) {
        if (channelId == null) {
            try (InputStream is = context.getAssets().open("channel")) {
                // Only one read of at most 256 bytes is made, so longer content is cut off.
                byte[] buffer = new byte[256];
                int length = is.read(buffer);
                // An empty asset reads -1 and gives the empty channel.
                channelId = new String(buffer, 0, Math.max(length, 0));
            } catch (IOException e) {
                // On failure channelId stays null, and the next call retries.
                e.printStackTrace();
            }
        }
        return channelId;
    }
}
