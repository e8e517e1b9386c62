/*
 * Owns the single SQLiteOpenHelper for "zalnera.db", which this package's stores share through
 * getInstance. The upload table is made and upgraded through UploadDatabase's hooks when the
 * database is created or its version changes. Every other table is made lazily by its store, which
 * calls ensureTable before use. The query, insert, update and delete wrappers open the database on
 * demand, so callers need no separate open step.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.upload.UploadDatabase;
import com.zalnera.android.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's own database. Each store makes its table when it first asks for it
 * ({@link #ensureTable}); the upload table comes with the database, as UploadDatabase expects.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "zalnera.db";
    /**
     * When this value changes, SQLiteOpenHelper calls onUpgrade on the next open. Only
     * UploadDatabase acts there; the lazily made tables rely on CREATE TABLE IF NOT EXISTS.
     */
    public static final int VERSION = 636;

    private static DatabaseHelper instance;

    /**
     * Names of tables whose create statement has already run in this process; read and written
     * only under ensureTable's lock.
     */
    private final Set<String> madeTables = new HashSet<String>();

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the long-lived singleton holds no Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UploadDatabase.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades touch the upload table only; the other tables are left as they are.
        UploadDatabase.onUpgrade(db, oldVersion, newVersion);
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** Runs the table's CREATE TABLE IF NOT EXISTS once in this process. */
    public synchronized void ensureTable(String table, String createSql) {
        // Set.add returns false for a name already present, so a second store asking for the same
        // table skips the SQL.
        if (madeTables.add(table)) {
            getWritableDatabase().execSQL(createSql);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // No grouping or having clause is used, and the caller must close the returned cursor.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    /** The first column of the first matching row as a long, or def when none matches. */
    public long queryLong(String table, String column, String selection, String[] args, String orderBy, long def) {
        Cursor c = null;
        try {
            c = query(table, new String[] {column}, selection, args, orderBy);
            // A NULL first value counts as no match and yields def. COUNT(*) always gives one
            // non-null row, so it returns the count, 0 when nothing matches.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : def;
        } catch (Exception e) {
            LogUtils.error(table + ": " + e);
            return def;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
