/*
 * One process-wide ConcurrentHashMap. getCache returns the live map itself, so all callers share
 * each other's changes, and null keys or values throw.
 */
package com.zalnera.android.data.channel.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The channel data kept in memory for this run, by channel id; cleared when the app exits. */
public class ChannelData {
    private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

    public static Map<String, Object> getCache() {
        return cache;
    }
}
