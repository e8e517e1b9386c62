/*
 * Replays stored offline ad events through VastTracker, then removes the log file.
 * OfflineAdLogManager.LOCK is held for the whole pass, so LogWriteTask cannot append records
 * midway that the deletion would then lose.
 */
package com.zalnera.android.ad.vast.offline;

import android.content.Context;

import com.zalnera.android.ad.vast.VastTracker;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * 发送日志
 */
class LogSendTask implements Runnable {
    final OfflineAdLogManager manager;
    final Context context;

    LogSendTask(final OfflineAdLogManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (OfflineAdLogManager.LOCK) {
            LogUtils.debug("adlog: offline pre ad sendLogToServer");
            ArrayList<OfflineAdLog> advals = manager.readOfflineAds();
            if (advals != null && !advals.isEmpty()) {
                for (OfflineAdLog log : advals) {
                    if (log == null) {
                        continue;
                    }
                    boolean isclick = false;
                    // Only the exact event "click" is flagged as a click, and only "start" events
                    // also pass their stored media URL.
                    if ("click".equals(log.getEvent())) {
                        isclick = true;
                    }

                    if ("start".equals(log.getEvent())) {
                        VastTracker.trackWithMedia(context, null, log.getTrack(), log.getSdkMonitor(), isclick, log.getMediaUrl());
                    } else {
                        VastTracker.track(context, null, log.getTrack(), log.getSdkMonitor(), isclick);
                    }

                }
                // Runs only when at least one record parsed; a file whose records all fail to
                // parse stays on disk.
                manager.deleteLogFile();
            }
        }
    }
}
