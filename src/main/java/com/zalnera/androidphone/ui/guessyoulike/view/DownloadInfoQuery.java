/*
 * Walks a download cursor for the row after the one whose playlink_id matches the stored id,
 * returns that row as a DownloadInfo and stores its id, so successive calls advance one entry at a
 * time. The scan stops at a row whose playlink_id is 0, or at the end of the cursor, and returns
 * null.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.database.Cursor;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

public class DownloadInfoQuery {
    private long playlinkId;
    private Cursor cursor;

    private void setPlaylinkId(long playlinkId) {
        this.playlinkId = playlinkId;
    }

    private Cursor getCursor() {
        return cursor;
    }

    private long getPlaylinkId() {
        return playlinkId;
    }

    public DownloadInfo findDownloadInfo() {

        Cursor cursor = getCursor();
        if (null != cursor && cursor.moveToFirst()) {
            long  oldSelectionColumn=getPlaylinkId();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long newSelectionColumn = cursor.getLong(cursor
                        .getColumnIndexOrThrow("playlink_id"));
                if(newSelectionColumn == 0) break;
                if (oldSelectionColumn == newSelectionColumn) {
                    // Example: with stored id 7 and rows 5, 7, 9, the match at 7 moves on to 9,
                    // stores 9 and returns that row; a match on the last row returns nothing and
                    // the scan continues.
                    if (cursor.moveToNext()) {
                        setPlaylinkId(cursor.getInt(cursor
                                .getColumnIndexOrThrow("playlink_id")));
                        return DownloadHelper.parseCursorToDownloadInfo(cursor);
                    }
                }
                cursor.moveToNext();
            }
        }
        return null;
    }
}
