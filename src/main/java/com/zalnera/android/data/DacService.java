/*
 * A lazily created singleton that forwards each playback info to the ReportSender singleton. It
 * keeps only the application context, so holding it does not keep an activity alive.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.dac.DacPlaybackInfo;

/** Sends the play sessions' DAC statistics, through the report sender. */
public class DacService {
    private static DacService instance;

    private final Context context;

    private DacService(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized so that threads asking at the same moment all get the same
     * instance.
     */
    public static synchronized DacService getInstance(Context context) {
        if (instance == null) {
            instance = new DacService(context);
        }
        return instance;
    }

    public void send(DacPlaybackInfo info) {
        ReportSender.getInstance(context).send(info);
    }
}
