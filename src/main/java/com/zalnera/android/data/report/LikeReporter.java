/*
 * Builds a "like" ChannelReport from the programme's detail and the caller's action, and hands it
 * to the shared ReportSender.
 */
package com.zalnera.android.data.report;

import android.content.Context;

import com.zalnera.android.data.ReportSender;
import com.zalnera.android.data.model.ChannelDetail;

/** Tells the statistics server that the user liked (made a favourite of) the programme. */
public class LikeReporter {

    public void report(Context context, ChannelDetail detail, String action) {
        ReportSender.getInstance(context).send(new ChannelReport(context, "like", detail, action));
    }
}
