/*
 * Reads typed values from the cursor's current row by column name. Each getter resolves the name
 * to an index through getColumnIndex, then calls the matching Cursor getter.
 */
package android.ppmedia.util;

import android.database.Cursor;

public class LocalCursorUtil {
    /**
     * The cursor must already sit on a row, because the value is read from that row.
     */
    public static byte[] getBlob(Cursor cursor, String columnName) {
        return cursor.getBlob(getColumnIndex(cursor, columnName));
    }

    /**
     * getColumnIndexOrThrow makes an unknown column name throw IllegalArgumentException instead of
     * giving -1, and every getter here inherits that.
     */
    public static int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    public static double getDouble(Cursor cursor, String columnName) {
        return cursor.getDouble(getColumnIndex(cursor, columnName));
    }

    public static float getFloat(Cursor cursor, String columnName) {
        return cursor.getFloat(getColumnIndex(cursor, columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(getColumnIndex(cursor, columnName));
    }

    public static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(getColumnIndex(cursor, columnName));
    }

    public static short getShort(Cursor cursor, String columnName) {
        return cursor.getShort(getColumnIndex(cursor, columnName));
    }

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(getColumnIndex(cursor, columnName));
    }
}
