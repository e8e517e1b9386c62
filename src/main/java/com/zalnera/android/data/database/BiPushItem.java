/*
 * Immutable holder for one bi_push row: its id and time, as BiPushDatabase reads them.
 */
package com.zalnera.android.data.database;

/** A BI push (a pushed play suggestion) as stored. */
public class BiPushItem {
    private final String id;
    private final long time;

    public BiPushItem(String id, long time) {
        this.id = id;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
