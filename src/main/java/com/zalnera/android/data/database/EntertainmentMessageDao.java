/*
 * Stores each entertainment message as a new row holding its channel id, content and time in the
 * shared app database; the table is made on the first insert.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;

import com.zalnera.android.data.entertainment.EntertainmentMessage;

/** The entertainment channels' pushed messages. */
public class EntertainmentMessageDao {
    private static final String TABLE = "entertainment_messages";

    public static long insert(Context context, EntertainmentMessage message) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // ensureTable runs the create SQL only once per process, so calling it on every insert
        // costs only a set lookup.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id TEXT, content TEXT, time INTEGER)");
        ContentValues values = new ContentValues();
        values.put("channel_id", message.channelId);
        values.put("content", message.getContent());
        values.put("time", message.time);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return helper.insert(TABLE, values);
    }
}
