/*
 * Keeps one row per video and user to show that the user's trial of that video is used up. A
 * single shared instance creates the table once. addRecord writes the pair with the current time,
 * and hasRecord counts the rows that match.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;

/** The paid videos each user has already had a trial of. */
public class WatchDatabase {
    private static final String TABLE = "watch_records";
    private static WatchDatabase instance;

    private final DatabaseHelper helper;

    private WatchDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // The primary key on video_vid and username means a second record of the same pair
        // replaces the first instead of adding a row.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (channel_vid TEXT, video_vid TEXT, username TEXT, time INTEGER, PRIMARY KEY (video_vid, username))");
    }

    public static synchronized WatchDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WatchDatabase(context);
        }
        return instance;
    }

    public void addRecord(String channelVid, String videoVid, String username) {
        ContentValues values = new ContentValues();
        values.put("channel_vid", channelVid);
        values.put("video_vid", videoVid);
        // A null username is stored as an empty string, here and in hasRecord, so a signed-out
        // record is found again.
        values.put("username", username == null ? "" : username);
        values.put("time", System.currentTimeMillis());
        // replace overwrites the row for the same video and user, which refreshes its time and
        // channel_vid.
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    public boolean hasRecord(String videoVid, String username) {
        return helper.queryLong(TABLE, "COUNT(*)", "video_vid=? AND username=?",
                new String[] {videoVid, username == null ? "" : username}, null, 0L) > 0;
    }
}
