/*
 * Stamps records with the current time, formatted by SyncUtil in the sync server's text format.
 */
package com.zalnera.android.data.sync;

import android.content.Context;

/** The sync time to give a record of a user's category made now, in the sync server's format. */
public class SyncTimeFormatter {
    public static String format(Context context, String username, String category) {
        return SyncUtil.formatTime(System.currentTimeMillis());
    }
}
