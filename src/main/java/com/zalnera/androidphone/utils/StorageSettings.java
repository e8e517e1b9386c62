/*
 * Chooses a download folder on a removable card when one is mounted.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloads may go besides the shared download folder. getSavedPath gives null when the
 * shared storage is the only place, "internal" when no shared storage is mounted (only the phone's
 * own), and otherwise the download folder on the removable card.
 */
public class StorageSettings {

    public static final String INTERNAL = "internal";

    public static String getSavedPath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return INTERNAL;
        }
        // Entry 0 is the primary shared storage, and later entries are secondary volumes. An entry
        // is null when its volume is unavailable, hence the loop starts at 1 and checks for null.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                // For a card folder ending in .../files, the answer is .../files/download/, always
                // with a trailing slash.
                return new File(dirs[i], "download").getAbsolutePath() + "/";
            }
        }
        return null;
    }
}
