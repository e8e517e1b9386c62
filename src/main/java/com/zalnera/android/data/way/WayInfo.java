/*
 * A plain holder with public fields and no logic of its own; callers fill it and read it directly.
 */
package com.zalnera.android.data.way;

/** What the WAY server knows of this user: the feedback group ("fb") and the user's level. */
public class WayInfo {
    public int fb;
    public String userLevel;
    /** When it was fetched (ms). */
    public long time;
}
