/*
 * Serialises OfflineAdLog records into the offline log file, appending or overwriting. Each valid
 * record's four fields are encrypted, joined behind text tags, URL-encoded and ended with "|", the
 * format readOfflineAds parses. OfflineAdLogManager.LOCK keeps this from overlapping a read or
 * send.
 */
package com.zalnera.android.ad.vast.offline;

import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreeDESUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

// 存log
class LogWriteTask implements Runnable {
    final OfflineAdLogManager manager;
    /**
     * Raw list: run casts each element to OfflineAdLog, so any other element type throws and lands
     * in the catch.
     */
    final ArrayList logs;
    final boolean append;

    LogWriteTask(final OfflineAdLogManager manager, final ArrayList logs, final boolean append) {
        this.manager = manager;
        this.logs = logs;
        this.append = append;
    }

    @Override
    public void run() {
        synchronized (OfflineAdLogManager.LOCK) {
            long startTime = System.currentTimeMillis();
            if (logs != null && logs.size() > 0) {
                try {
                    String logstr = "";
                    for (Iterator iterator = logs.iterator(); iterator.hasNext();) {
                        final OfflineAdLog log = (OfflineAdLog) iterator.next();
                        if (log != null && log.isValid()) {
                            // Tag texts and the cipher type argument must match
                            // OfflineAdLogManager's constants, or the reader drops the record.
                            String eventNote = "TRACK_TAG:"
                                    + ThreeDESUtil.Encode(log.getTrack(), 6)
                                    + "EVENT_TAG:" + ThreeDESUtil.Encode(log.getEvent(), 6)
                                    + "SDKMONITOR_TAG"
                                    + ThreeDESUtil.Encode(log.getSdkMonitor(), 6)
                                    + "MEDIA_URL_TAG"
                                    + ThreeDESUtil.Encode(log.getMediaUrl(), 6);
                            // URL-encoding turns any "|" inside the ciphertext into %7C, so the
                            // separator appears only between records.
                            logstr = logstr + URLEncoder.encode(eventNote, "utf-8") + "|";
                        }
                    }
                    LogUtils.debug("adlog: offline: write logstr: " + logstr);
                    String logpath = DirectoryManager.getOfflineAdLogPath();
                    File file = new File(logpath);
                    if (!file.exists())
                        file.createNewFile();
                    AdUtils.saveFile(logstr, file, append);
                    long endTime = System.currentTimeMillis();
                    LogUtils.debug("adlog statistics write time: " + (endTime - startTime));
                } catch (Exception e) {
                    LogUtils.error("" + e.getMessage());
                    // Any failure deletes the whole log file, including records written by earlier
                    // tasks.
                    manager.deleteLogFile();
                }
            }
        }
    }
}
