/*
 * Keeps one row per id and kind (live or video), holding the seconds watched, the length and the
 * wall-clock time of saving, in the shared app database. Both public savers go through save, which
 * replaces any earlier row with the same key.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;

/** How long each video or live channel was watched last, and the video's length (seconds). */
public class PlayPositionDatabase {
    private static final String TABLE = "play_positions";
    private static PlayPositionDatabase instance;

    private final DatabaseHelper helper;

    private PlayPositionDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id TEXT, live INTEGER, watched INTEGER, duration INTEGER, time INTEGER, PRIMARY KEY (id, live))");
    }

    public static synchronized PlayPositionDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PlayPositionDatabase(context);
        }
        return instance;
    }

    private void save(String id, boolean live, int watched, int duration) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("live", live ? 1 : 0);
        values.put("watched", watched);
        values.put("duration", duration);
        values.put("time", System.currentTimeMillis());
        // replace is INSERT OR REPLACE: the (id, live) key makes the new row take the old one's
        // place, so only the latest position is kept.
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    public void saveLivePosition(String liveId, int watchedSeconds) {
        // Live rows have no length and store 0 for it.
        save(liveId, true, watchedSeconds, 0);
    }

    public void saveVideoPosition(String videoId, int watchedSeconds, int durationSeconds) {
        save(videoId, false, watchedSeconds, durationSeconds);
    }
}
