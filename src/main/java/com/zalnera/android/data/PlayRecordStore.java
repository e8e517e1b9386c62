/*
 * A singleton that makes sure the records table exists and appends one row per saved record. Each
 * row holds the record's parameters, flattened to a JSON object of strings, and the save time, and
 * the autoincrement _id orders rows as they were saved.
 */
package com.zalnera.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.report.PlayRecord;

import org.json.JSONObject;

/** Play records kept until they are sent: each saved with its report parameters (as JSON) and time. */
public class PlayRecordStore {
    public static final String TABLE = "play_records";
    private static PlayRecordStore instance;

    private final DatabaseHelper helper;

    private PlayRecordStore(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, params TEXT, time INTEGER)");
    }

    public static synchronized PlayRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordStore(context);
        }
        return instance;
    }

    public void save(PlayRecord record) {
        Bundle params = record.toParams();
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                // Values are read as strings, and JSONObject.put with a null value removes the
                // key, so a null or non-string parameter is left out.
                json.put(key, params.getString(key));
            }
        } catch (org.json.JSONException e) {
            // A JSONException is turned into an unchecked exception, so save throws instead of
            // storing a partial row.
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("params", json.toString());
        values.put("time", System.currentTimeMillis());
        helper.insert(TABLE, values);
    }
}
