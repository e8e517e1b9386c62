package com.zalnera.android.util.iresearch;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zalnera.android.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Audience measurement of the app's use: the time each screen stays in front, summed per screen
 * from init to exit, and written to the log at exit.
 */
public class IResearchManager {
    private static final IResearchManager INSTANCE = new IResearchManager();

    private final Map<String, Long> pageMillis = new LinkedHashMap<String, Long>();
    private String currentPage;
    private long resumedAt;
    private long startedAt;

    public static IResearchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        pageMillis.clear();
        currentPage = null;
        startedAt = SystemClock.elapsedRealtime();
        LogUtils.debug("iresearch: session start " + context.getPackageName());
    }

    public synchronized void onResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onPause(Activity activity) {
        String page = activity.getClass().getSimpleName();
        if (page.equals(currentPage)) {
            Long sum = pageMillis.get(page);
            pageMillis.put(page, (sum == null ? 0 : sum) + SystemClock.elapsedRealtime() - resumedAt);
            currentPage = null;
        }
    }

    public synchronized void onExit() {
        LogUtils.debug("iresearch: session " + (SystemClock.elapsedRealtime() - startedAt) + " ms, pages " + pageMillis);
        pageMillis.clear();
    }
}
