/*
 * Sends a report to a fixed statistics address without blocking the caller. send hands a task to
 * ThreadPool, which posts the report's form parameters with HttpUtils.httpPost and only logs the
 * outcome. One shared instance serves every caller, and nothing is retried or handed back.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.report.Report;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

/** Sends statistics reports to the statistics server, in the background, one form POST each. */
public class ReportSender {
    public static final String URL = "http://dac.stat.example/report";
    private static ReportSender instance;

    /**
     * Creates the single instance on the first call; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized ReportSender getInstance(Context context) {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    public void send(final Report report) {
        // A null report is dropped without queuing a task, so nothing is posted or logged for it.
        if (report == null) {
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // The answer is read only for the log: a null answer logs "failed", otherwise the
                // server's error code is logged and the result is discarded.
                BaseLocalModel answer = HttpUtils.httpPost(URL, report.toParams());
                LogUtils.debug("report sent: " + (answer == null ? "failed" : answer.getErrorCode()));
            }
        });
    }
}
