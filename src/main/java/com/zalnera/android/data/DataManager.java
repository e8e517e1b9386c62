/*
 * A singleton over the shared database helper. Creating it makes sure the push table exists, and
 * addPushRecord writes one row per message and user, replacing any earlier row for the same pair.
 */
package com.zalnera.android.data;

import android.content.ContentValues;
import android.content.Context;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.push.PushRecord;

/** The user's records kept on the device: the push messages received, once each. */
public class DataManager {
    private static final String PUSH_TABLE = "push_records";
    private static DataManager instance;

    private final DatabaseHelper helper;

    private DataManager(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // The key (id, user_id) makes each message count once per user.
        helper.ensureTable(PUSH_TABLE, "CREATE TABLE IF NOT EXISTS " + PUSH_TABLE
                + " (id TEXT, user_id TEXT, type INTEGER, time INTEGER, PRIMARY KEY (id, user_id))");
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    public void addPushRecord(PushRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        // A null user is stored as "", so it still forms a key, and two records of the same
        // message without a user replace each other.
        values.put("user_id", record.userId == null ? "" : record.userId);
        values.put("type", record.type);
        values.put("time", System.currentTimeMillis());
        // replace deletes a row with the same key before inserting, so the stored time becomes
        // that of the latest receipt.
        helper.getWritableDatabase().replace(PUSH_TABLE, null, values);
    }
}
