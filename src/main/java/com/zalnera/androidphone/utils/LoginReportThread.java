/*
 * Sends one login report on its own thread. toParams copies the report's fields into a Bundle of
 * form fields with type set to "login". run posts them to ReportSender.URL through HttpUtils and
 * logs the outcome.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.ReportSender;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.LoginReport;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

/**
 * Posts one login report (built by AppHelper.sendLoginReport) to the statistics server as a form.
 */
class LoginReportThread extends Thread {
    final Context context;
    final LoginReport report;

    LoginReportThread(Context context, LoginReport report) {
        this.context = context.getApplicationContext();
        this.report = report;
    }

    /**
     * Each value is passed exactly as the report's getter returns it, with no conversion or
     * checking.
     */
    static Bundle toParams(LoginReport report) {
        Bundle params = new Bundle();
        params.putString("type", "login");
        params.putString("accountid", report.getAccountId());
        params.putString("appid", report.getAppId());
        params.putString("username", report.getUserName());
        params.putString("version", report.getVersion());
        params.putString("loginduration", report.getLoginDuration());
        params.putString("onlinetime", report.getOnlineTime());
        params.putString("expiredtime", report.getExpiredTime());
        params.putString("orgbandwidth", report.getOrgBandwidth());
        params.putString("playcount", report.getPlayCount());
        params.putString("uploadcount", report.getUploadCount());
        return params;
    }

    @Override
    public void run() {
        // The post blocks, which is why it runs on this thread; a null answer is logged as a
        // failure.
        BaseLocalModel answer = HttpUtils.httpPost(ReportSender.URL, toParams(report));
        // The outcome is only logged at debug level; a failed report is not sent again.
        LogUtils.debug("login report sent: " + (answer == null ? "failed" : answer.getErrorCode()));
    }
}
