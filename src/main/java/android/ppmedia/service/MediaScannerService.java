/*
 * Walks a folder tree on the IntentService worker thread and reports every file with a known media
 * extension to one listener kept in a static field. A caller sets the listener with
 * setOnScannedListener before sending an intent. onHandleIntent picks the root from the extra or
 * from external storage and reads the listener once. It then recurses through scan, which filters
 * leaf files with isMedia. If no listener is set, nothing is walked at all.
 */
package android.ppmedia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.ppmedia.util.LocalIoUtil;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Scans a folder (the "filepath" extra, else the external storage) on its worker thread and hands
 * each media file in it, subfolders included, to the scan listener.
 */
public class MediaScannerService extends IntentService {
    private static final String TAG = "ppmedia/MediaScannerService";
    static final String EXTRA_FILE_PATH = "filepath";
    private static final String[] MEDIA_EXTENSIONS = {
            "mp4", "m4v", "3gp", "mkv", "flv", "avi", "mov", "wmv", "rm", "rmvb", "ts", "webm",
            "mp3", "m4a", "aac", "wav", "flac", "ogg" };

    /**
     * Volatile, so a listener set from another thread is seen by the worker thread that runs
     * onHandleIntent.
     */
    private static volatile OnScannedListener<File> scannedListener;

    public MediaScannerService() {
        super("MediaScannerService");
    }

    static void setOnScannedListener(OnScannedListener<File> listener) {
        scannedListener = listener;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent != null ? intent.getStringExtra(EXTRA_FILE_PATH) : null;
        File root = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
        Log.d(TAG, "scan " + root);
        // The field is copied to a local, so the whole walk reports to one listener even if the
        // field changes or is cleared partway through.
        OnScannedListener<File> listener = scannedListener;
        if (listener != null) {
            scan(root, listener);
        }
    }

    private static void scan(File file, OnScannedListener<File> listener) {
        if (!LocalIoUtil.isAccessible(file)) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the folder cannot be listed, and then that branch is
            // skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scan(child, listener);
                }
            }
        } else if (isMedia(file.getName())) {
            listener.onScanned(file);
        }
    }

    private static boolean isMedia(String name) {
        // lastIndexOf gives -1 when the name has no dot, so the whole name is compared. For
        // example, "clip.MP4" becomes "mp4" and matches, while "README" becomes "readme" and does
        // not. Locale.US keeps the lowercasing the same on every device locale.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (String media : MEDIA_EXTENSIONS) {
            if (media.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
