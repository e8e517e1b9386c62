/*
 * Keeps the install id in its own file, uuid.db, apart from the app database. getUUID reads the
 * first stored row, or makes a random UUID and inserts it when the table is empty. It caches the
 * answer in the instance so later calls skip the database. If the database fails, a random id is
 * still returned but not stored, so a later process may get a different one.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.util.LogUtils;

import java.util.UUID;

/**
 * The install's own id: made once, kept in its own database, and the same for every caller
 * afterwards.
 */
public class UUIDDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "uuid.db";
    private static final String TABLE = "uuid";
    private static final String COLUMN = "uuid";

    private static UUIDDatabaseHelper instance;

    /**
     * Set on the first getUUID call and unchanged afterwards for this process.
     */
    private String uuid;

    private UUIDDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized UUIDDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UUIDDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema has no changes to apply; rerunning the create is harmless because of IF NOT
        // EXISTS.
        onCreate(db);
    }

    /** The stored id, made and saved on first use. */
    public synchronized String getUUID() {
        if (uuid != null) {
            return uuid;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The limit "1" means only the first row is ever read.
            Cursor cursor = db.query(TABLE, new String[] {COLUMN}, null, null, null, null, null, "1");
            try {
                if (cursor.moveToFirst()) {
                    uuid = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
            // The insert happens only when the table is empty, so the id made on the first run is
            // reused by later processes.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                ContentValues values = new ContentValues();
                values.put(COLUMN, uuid);
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            LogUtils.error("uuid database: " + e, e);
            // The cached id keeps this process consistent even when the database could not be
            // used.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
            }
        }
        return uuid;
    }
}
