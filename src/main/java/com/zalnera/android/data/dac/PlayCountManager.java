/*
 * Counts one play by handing a "playcount" ChannelReport for the channel and action to the shared
 * ReportSender; nothing is kept or returned here.
 */
package com.zalnera.android.data.dac;

import android.content.Context;

import com.zalnera.android.data.ReportSender;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.report.ChannelReport;

/** Counts a play of the programme ("view") on the statistics server. */
public class PlayCountManager {

    public void record(Context context, ChannelInfo channel, String action) {
        ReportSender.getInstance(context).send(new ChannelReport(context, "playcount", channel, action));
    }
}
