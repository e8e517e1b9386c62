/*
 * A process-wide holder of the current and previous main tab tags, updated as the user switches
 * tabs.
 */
package com.zalnera.android.data.tab;

import com.zalnera.android.util.LogUtils;

/** Remembers which main tab the user is on, and which one came before. */
public class TabTagRecorder {
    private static final TabTagRecorder instance = new TabTagRecorder();

    private String current;
    private String previous;

    public static TabTagRecorder getInstance() {
        return instance;
    }

    public synchronized void record(String tag) {
        // Null tags and repeats are ignored, so A, B, B leaves previous as A and current as B.
        if (tag != null && !tag.equals(current)) {
            previous = current;
            current = tag;
            LogUtils.debug("tab " + previous + " -> " + current);
        }
    }
}
