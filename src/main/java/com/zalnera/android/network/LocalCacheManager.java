/*
 * A process-wide singleton holds two in-memory sets of urls, both guarded by the instance lock:
 * urls that may be cached, and urls with a one-off refresh pending. The answers live on disk, one
 * file per url named by the MD5 of the url. Each file's first line is the expiry time in ms and
 * the rest is the body. The marks are lost when the process ends; the files stay.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.util.Pair;

import com.zalnera.android.util.FileUtil;
import com.zalnera.android.util.MD5;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the last answer of the GET urls marked cachable, with the time it expires, in files under
 * the app's cache folder. HttpUtils answers such a url from here until it expires, unless a
 * forced refresh is marked for it; callers read the kept answer while offline.
 */
public class LocalCacheManager {
    private static final LocalCacheManager INSTANCE = new LocalCacheManager();

    private final Set<String> cachable = new HashSet<String>();
    private final Set<String> forceRefresh = new HashSet<String>();

    public static LocalCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCachable(String url) {
        cachable.add(url);
    }

    /** The next request of the url goes to the server even if a fresh answer is kept. */
    public synchronized void setForceReresh(String url) {
        forceRefresh.add(url);
    }

    synchronized boolean isCachable(String url) {
        return cachable.contains(url);
    }

    /** Whether a forced refresh is marked for the url; the mark is used up. */
    synchronized boolean takeForceRefresh(String url) {
        return forceRefresh.remove(url);
    }

    /** The kept answer of the url and the time (ms) it expires, or null. */
    public synchronized Pair<Long, String> getLocalPair(String url) {
        File file = fileOf(url);
        if (file == null || !file.exists()) {
            return null;
        }
        String content = FileUtil.getStringFromFile(file);
        // A file with no newline is treated as if no answer were kept.
        int eol = content == null ? -1 : content.indexOf('\n');
        if (eol < 0) {
            return null;
        }
        // An unreadable first line parses to 0, an expiry already past, so HttpUtils fetches
        // again. The body after the first newline may itself hold more lines.
        return new Pair<Long, String>(ParseUtil.parseLong(content.substring(0, eol)), content.substring(eol + 1));
    }

    synchronized void put(String url, long expire, String data) {
        File file = fileOf(url);
        if (file != null) {
            // An expiry of 5000 with data "{}" stores the text "5000\n{}".
            FileUtil.saveFile(file.getPath(), expire + "\n" + data);
        }
    }

    private static File fileOf(String url) {
        Context context = ServerHosts.appContext();
        // Before the application exists there is no cache folder, so reads give null and writes
        // are dropped.
        if (context == null) {
            return null;
        }
        return new File(new File(context.getCacheDir(), "http_cache"), MD5.MD5_32(url));
    }
}
