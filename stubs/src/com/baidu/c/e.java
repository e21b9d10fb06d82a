/*
 * Stand-in for the statistics service (the app calls it com.baidu.c.e): app key, channel,
 * session timeout, send strategy, debug switch, events and page pause/resume. The real service is
 * outside code that can't be had. This stand-in keeps the settings and records every event in
 * memory; it sends nothing.
 */
package com.baidu.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e {

    /** One recorded event: its id, label and count. */
    static class Event {
        final String id;
        final String label;
        final int count;

        Event(String id, String label, int count) {
            this.id = id;
            this.label = label;
            this.count = count;
        }
    }

    static String appKey;
    static String channel;
    static int sessionTimeoutSeconds = 30;
    static int exceptionLog;
    static d sendStrategy;
    static int sendInterval;
    static boolean sendOnlyOnWifi;
    static boolean debug;
    static int resumedPages;

    private static final List<Event> events = new ArrayList<Event>();

    /** Sets the app key. */
    public static void a(String key) {
        appKey = key;
    }

    /** Sets the channel the app was delivered through. */
    public static void a(Context context, String channelId, boolean withManifest) {
        channel = channelId;
    }

    /** Sets the session timeout in seconds. */
    public static void a(int seconds) {
        sessionTimeoutSeconds = seconds;
    }

    /** Turns on the exception log with the given flag. */
    public static void a(Context context, int flag) {
        exceptionLog = flag;
    }

    /** Sets the send strategy, its interval and whether to send only on Wi-Fi. */
    public static void a(Context context, d strategy, int interval, boolean onlyWifi) {
        sendStrategy = strategy;
        sendInterval = interval;
        sendOnlyOnWifi = onlyWifi;
    }

    /** Debug switch. */
    public static void a(boolean on) {
        debug = on;
    }

    /** Records an event with a label. */
    public static void a(Context context, String eventId, String label) {
        a(context, eventId, label, 1);
    }

    /** Records an event with a label and a count. */
    public static void a(Context context, String eventId, String label, int count) {
        synchronized (events) {
            events.add(new Event(eventId, label, count));
        }
    }

    /** A page comes to the front. */
    public static void onResume(Context context) {
        resumedPages++;
    }

    /** A page leaves the front. */
    public static void onPause(Context context) {
        resumedPages--;
    }
}
