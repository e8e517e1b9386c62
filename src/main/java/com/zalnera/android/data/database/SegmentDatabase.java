/*
 * Looks up the stored opening and ending lengths of a video by its id in the shared app database.
 * The singleton makes the table when it is first obtained.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.util.LogUtils;

/** The opening and ending lengths (seconds) of downloaded videos, for skipping them offline. */
public class SegmentDatabase {
    private static final String TABLE = "video_segments";
    private static SegmentDatabase instance;

    private final DatabaseHelper helper;

    private SegmentDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // video_id is the primary key, so each video has at most one row.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (video_id INTEGER PRIMARY KEY, head_time INTEGER, tail_time INTEGER)");
    }

    public static synchronized SegmentDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SegmentDatabase(context);
        }
        return instance;
    }

    /** {head, tail} in seconds; {0, 0} for a video with none stored. */
    public int[] getSegments(long videoId) {
        // A new int array is zero-filled, and that is what a missing row or a failed query
        // returns.
        int[] result = new int[2];
        Cursor c = null;
        try {
            // The id is bound as text; the INTEGER affinity of video_id makes SQLite compare it as
            // a number.
            c = helper.query(TABLE, new String[] {"head_time", "tail_time"}, "video_id=?",
                    new String[] {String.valueOf(videoId)}, null);
            if (c.moveToFirst()) {
                result[0] = c.getInt(0);
                result[1] = c.getInt(1);
            }
        } catch (Exception e) {
            // The failure is logged, and the result keeps whatever was read before it, zeros if
            // nothing was.
            LogUtils.error("segments: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
