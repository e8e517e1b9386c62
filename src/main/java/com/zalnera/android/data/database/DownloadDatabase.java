/*
 * Reads the download library's table through the app database helper. It groups video rows so the
 * user centre can show one entry per programme and completion state.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

/** The download library's table of video downloads as the user centre lists them. */
public class DownloadDatabase {

    /**
     * One row per programme and state (finished or not), the columns of its newest download with
     * "video_count" (how many videos it has in that state), newest first; null when nothing was
     * ever downloaded.
     */
    public static Cursor queryDownloads(Context context) {
        try {
            // Grouping by channel_vid and by the boolean control=? splits each programme into a
            // finished group and an unfinished group. Beside MAX(_id), SQLite takes the bare
            // columns from the row holding that maximum. For example, one programme with done rows
            // 4 and 7 and a running row 9 gives two rows: done with video_count 2 and the columns
            // of row 7, and running with count 1 and the columns of row 9.
            return DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT *, COUNT(*) AS video_count,"
                    + " MAX(_id) FROM " + DownloadHelper.TABLE + " WHERE mimetype LIKE ? GROUP BY channel_vid, control=?"
                    + " ORDER BY _id DESC", new String[] {"video/%", String.valueOf(DownloadInfo.CONTROL_DONE)});
        } catch (SQLiteException e) {
            // An SQLiteException, such as the table not existing yet, returns null instead of a
            // cursor, so callers must check for null.
            LogUtils.error("downloads: " + e);
            return null;
        }
    }
}
