/*
 * Appends each WAY answer as a new row and reads back the one inserted last. A single shared
 * instance creates the table on first use. save adds a row through the helper. getLatest orders by
 * the autoincrement id, so the last answer saved wins whatever its own time field holds.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.data.way.WayInfo;
import com.zalnera.android.util.LogUtils;

/** The WAY answers fetched for this device, the latest one being the one in force. */
public class WayDatabaseHelper {
    private static final String TABLE = "way_info";
    private static WayDatabaseHelper instance;

    private final DatabaseHelper helper;

    private WayDatabaseHelper(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // No code here updates or deletes rows, so the table grows by one row with every save.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fb INTEGER, user_level TEXT, time INTEGER)");
    }

    public static synchronized WayDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WayDatabaseHelper(context);
        }
        return instance;
    }

    public void save(WayInfo info) {
        ContentValues values = new ContentValues();
        values.put("fb", info.fb);
        values.put("user_level", info.userLevel);
        values.put("time", info.time);
        helper.insert(TABLE, values);
    }

    /** The latest answer, or null before the first. */
    public WayInfo getLatest() {
        Cursor c = null;
        try {
            // Ordering by _id descending with a limit of 1 picks the last row inserted, not the
            // one with the largest time.
            c = helper.getReadableDatabase().query(TABLE, new String[] {"fb", "user_level", "time"}, null, null, null,
                    null, "_id DESC", "1");
            if (!c.moveToFirst()) {
                return null;
            }
            WayInfo info = new WayInfo();
            info.fb = c.getInt(0);
            info.userLevel = c.getString(1);
            info.time = c.getLong(2);
            return info;
        } catch (Exception e) {
            LogUtils.error("way info: " + e);
            return null;
        } finally {
            // c is still null if the query itself threw, so only a cursor that was opened gets
            // closed.
            if (c != null) {
                c.close();
            }
        }
    }
}
