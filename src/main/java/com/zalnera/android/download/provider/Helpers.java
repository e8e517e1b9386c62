/*
 * Stateless checks made around a download: whether the target folder can be used, how much room
 * its storage has, and whether the P2P engine answers on a local port. Each call asks the file
 * system or the engine afresh.
 */
package com.zalnera.android.download.provider;

import android.content.Context;
import android.os.StatFs;

import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.MediaSDK;

import java.io.File;

/**
 * Room on the storage that downloads go to, and the P2P engine that videos stream and download
 * through.
 */
public class Helpers {

    /** Whether the folder is there (or can be made) and may be written. */
    public static boolean isDirectoryAvailable(String path) {
        File dir = new File(path);
        // mkdirs runs only when the folder is missing, so a folder that exists but is read-only
        // still gives false through canWrite.
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Bytes free for the app on the storage holding the path, 0 when it cannot be read. */
    public static long getAvailableSize(Context context, String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            LogUtils.error("no storage at " + path);
            return 0;
        }
    }

    /** Bytes of the storage holding the path, 0 when it cannot be read. */
    public static long getTotalSize(Context context, String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            LogUtils.error("no storage at " + path);
            return 0;
        }
    }

    /** Starts the engine if it is not running; true when it serves. */
    public static boolean startP2PEngine(Context context) {
        // The engine counts as serving only when it reports a port above 0 for "http".
        return MediaSDK.getPort("http") > 0;
    }
}
