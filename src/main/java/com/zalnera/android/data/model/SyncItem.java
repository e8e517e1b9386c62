/*
 * Holds one play-history record for upload as public fields: ids, titles, category, type, source
 * and user strings, the sync time as text, duration and position as longs, and an int of flags.
 */
package com.zalnera.android.data.model;

/** A play-history record that goes to the server. */
public class SyncItem extends BaseModel {
    public String uuid;
    public String category;
    public String categoryCode;
    public String vid;
    public String videoId;
    public String title;
    public String channelType;
    public String downloadTitle;
    public String source;
    public String syncTime;
    public String username;
    public String videoType;
    public String slotUrl;
    public long duration;
    public long position;
    public int flags;
}
