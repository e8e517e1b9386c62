/*
 * Reads the stored BI pushes from the bi_push table of the shared app database as BiPushItem
 * objects, latest time first. The single instance makes the table when it is built, so getAll
 * always queries a table that exists.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/** The BI pushes received, newest first. */
public class BiPushDatabase {
    private static final String TABLE = "bi_push";
    /**
     * Made lazily on first getInstance and shared by the whole process.
     */
    private static BiPushDatabase instance;

    private final DatabaseHelper helper;

    private BiPushDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY, time INTEGER)");
    }

    public static synchronized BiPushDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BiPushDatabase(context);
        }
        return instance;
    }

    /**
     * A failure is logged and the rows read until then are returned, so callers get an empty or
     * partial list rather than an exception.
     */
    public ArrayList<BiPushItem> getAll() {
        ArrayList<BiPushItem> list = new ArrayList<BiPushItem>();
        Cursor c = null;
        try {
            c = helper.query(TABLE, new String[] {"id", "time"}, null, null, "time DESC");
            while (c.moveToNext()) {
                list.add(new BiPushItem(c.getString(0), c.getLong(1)));
            }
        } catch (Exception e) {
            LogUtils.error("bi push: " + e);
        } finally {
            // c is still null when the query itself threw.
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
