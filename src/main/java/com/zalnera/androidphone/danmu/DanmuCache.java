/*
 * A process-wide singleton. Batches are added either as fetched comments, keyed by id, or as
 * realtime ones, kept in arrival order. They are read back by time range or as a copy, and a
 * version counter tells callers when what they fetched is stale. Every method is synchronized on
 * the instance, so fetching threads and the UI thread run them one at a time.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;

import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmu.data.DanmuParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bullet comments of this run, by id: fetched ones for their play time, and those that
 * arrived as they were sent (realtime, from the live push). Cleared on exit and logout.
 */
public class DanmuCache {

    private static DanmuCache instance;
    /**
     * Keyed by id, so a repeated comment is stored once; a LinkedHashMap keeps the first arrival's
     * position even when a later put replaces the value.
     */
    private final Map<Long, DanmuParams> fetched = new LinkedHashMap<Long, DanmuParams>();
    private final List<DanmuParams> realtime = new ArrayList<DanmuParams>();
    private long version = 0;

    public static synchronized DanmuCache getInstance(Context context) {
        if (instance == null) {
            instance = new DanmuCache();
        }
        return instance;
    }

    public synchronized void saveDanmu(Danmu danmu, boolean isRealtime) {
        add(danmu, isRealtime);
    }

    public synchronized void add(Danmu danmu, boolean isRealtime) {
        if (danmu == null || danmu.list == null) {
            return;
        }
        for (DanmuParams params : danmu.list) {
            if (isRealtime) {
                realtime.add(params);
            } else {
                fetched.put(params.id, params);
            }
        }
    }

    /** Fetched comments with from <= time < to, in the order they came. */
    public synchronized List<DanmuParams> get(long from, long to) {
        List<DanmuParams> result = new ArrayList<DanmuParams>();
        for (DanmuParams params : fetched.values()) {
            // Scans every fetched comment. With from 10000 and to 20000, a comment at 10000 is
            // included and one at 20000 falls to the next range.
            if (params.time >= from && params.time < to) {
                result.add(params);
            }
        }
        return result;
    }

    public synchronized List<DanmuParams> getRealtime() {
        return new ArrayList<DanmuParams>(realtime);
    }

    public synchronized int size() {
        return fetched.size() + realtime.size();
    }

    /** Marks the cache stale (a new user logged in): controllers fetch their stretches again. */
    public synchronized void refresh() {
        version++;
    }

    public synchronized long getVersion() {
        return version;
    }

    public synchronized void clear() {
        fetched.clear();
        realtime.clear();
        // The version is bumped here too, so controllers that compare it fetch again after a
        // clear.
        version++;
    }
}
