/*
 * Keeps one process-wide list of report strings that waits to be sent. Every access goes through
 * synchronized methods on that single instance.
 */
package com.zalnera.android.data.model;

import android.content.Context;
import java.util.ArrayList;

/** The playback reports waiting to be sent. */
public class ReportCache {
    /**
     * Built lazily by getInstance and kept for the life of the process.
     */
    private static ReportCache instance;
    private final ArrayList<String> reports = new ArrayList<String>();

    /**
     * Synchronized, so two first calls can't build two caches.
     */
    public static synchronized ReportCache getInstance(Context context) {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * Each method locks the instance, so adds from several threads don't lose entries.
     */
    public synchronized void add(String report) {
        reports.add(report);
    }

    public synchronized int size() {
        return reports.size();
    }

    /**
     * Empties the list, after sending or when the reports are dropped.
     */
    public synchronized void clear() {
        reports.clear();
    }
}
