/*
 * Records search keywords in the shared app database: one row per trimmed keyword, with the time
 * it was last searched.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

/** The keywords the user searched for, each once, most recent time kept. */
public class SearchHistoryStore {
    private static final String TABLE = "search_history";
    private static SearchHistoryStore instance;

    private final DatabaseHelper helper;

    private SearchHistoryStore(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + " (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    public void addKeyword(String keyword) {
        // Null, empty and whitespace-only keywords are dropped; the second check catches the
        // whitespace-only ones.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        ContentValues values = new ContentValues();
        // Because the trimmed keyword is the primary key, " news " and "news" share one row, and
        // replace only refreshes its time.
        values.put("keyword", keyword.trim());
        values.put("time", System.currentTimeMillis());
        helper.getWritableDatabase().replace(TABLE, null, values);
    }
}
