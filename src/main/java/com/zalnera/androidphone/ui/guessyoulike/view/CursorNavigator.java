/*
 * Steps forward or backward through cursor rows, where each row holds an id and a URL, starting
 * from the row whose id equals the stored current id. nextUri and previousUri scan from the first
 * row to find the match, then move one row on or back. They parse that row's URL and store its id
 * as the new current id. isAtLast compares the current id with the last row's id.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class CursorNavigator {
    private Cursor cursor;
    private long currentId;
    private int idColumn;
    private int urlColumn;

    /**
     * Returns null when the cursor is null or empty, when no row matches, or when the match is the
     * last row. Example: with ids 4, 7 and 9 and a current id of 7, it moves to row 9, sets the
     * current id to 9 and returns that row's URL, or null if the URL is empty.
     */
    public Uri nextUri() {
        Uri targetUri = null;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = this.idColumn;
            int urlColumn = this.urlColumn;
            long currentId = getCurrentId();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The moveToNext inside the condition steps past the matched row. On the last row
                // it fails, the loop's own moveToNext runs on an after-last cursor, and the scan
                // ends.
                if (currentId == cursor.getLong(idColumn) && cursor.moveToNext()) {
                    int id = cursor.getInt(idColumn);
                    String url = cursor.getString(urlColumn);
                    if (!TextUtils.isEmpty(url)) {
                        targetUri = Uri.parse(url);
                    }
                    setCurrentId(id);
                    break;
                }
                cursor.moveToNext();
            }
        }
        return targetUri;
    }

    public void setCurrentId(long id) {
        this.currentId = id;
    }

    /**
     * Mirrors nextUri, but stops at the first matching row whether or not a previous row exists.
     * Example: with ids 4, 7 and 9 and a current id of 7, it steps back to 4 and sets the current
     * id to 4.
     */
    public Uri previousUri() {
        Uri targetUri = null;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = this.idColumn;
            int urlColumn = this.urlColumn;
            long currentId = getCurrentId();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (currentId == cursor.getLong(idColumn)) {
                    if (cursor.moveToPrevious()) {
                        int id = cursor.getInt(idColumn);
                        String url = cursor.getString(urlColumn);
                        if (!TextUtils.isEmpty(url)) {
                            targetUri = Uri.parse(url);
                        }
                        setCurrentId(id);
                    }
                    // the current row is the first one, so there is no previous entry
                    break;
                }
                cursor.moveToNext();
            }
        }
        return targetUri;
    }

    /**
     * A null or empty cursor gives false. Otherwise it is true only when the last row's id equals
     * the current id.
     */
    public boolean isAtLast() {
        boolean flag = false;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToLast()) {
            int idColumn = this.idColumn;
            long currentId = getCurrentId();
            if (currentId == cursor.getLong(idColumn)) {
                flag = true;
            }
        }
        return flag;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public long getCurrentId() {
        return currentId;
    }
}
