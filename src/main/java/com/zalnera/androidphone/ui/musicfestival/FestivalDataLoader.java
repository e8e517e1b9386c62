/*
 * Runs once as its own thread. It checks the network, fetches the series and sorts the outcome
 * into one of four message codes, then sends that code to the given handler. The handler runs it
 * on its own thread. A loaded message also carries the vid that was asked for, so the receiver can
 * pick that episode.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

/**
 * Loads the festival's series off the main thread by its sid (or the vid when there is no sid)
 * and reports to the activity's handler: loaded (with the series and the vid asked for), no
 * network, offline (a status or no episodes) or failed.
 */
class FestivalDataLoader extends Thread {
    /**
     * Message codes for the handler; the receiver treats any code other than the first three as a
     * failure.
     */
    static final int MSG_LOADED = 1;
    static final int MSG_NO_NETWORK = 2;
    static final int MSG_OFFLINE = 3;
    static final int MSG_FAILED = 4;
    static final String EXTRA_VID = "vid";

    private final Context context;
    private final long sid;
    private final long vid;
    private final Handler handler;

    FestivalDataLoader(Context context, long sid, long vid, Handler handler) {
        this.context = context;
        this.sid = sid;
        this.vid = vid;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(MSG_NO_NETWORK);
            return;
        }
        ChannelDetail series = null;
        try {
            // The sid comes first, and with a sid of 0 or less the vid is sent instead. For
            // example, sid 0 and vid 42 asks for "42". Any exception leaves series null, which is
            // reported as failed.
            series = DataService.get(context).getChannelDetailByVid("" + (sid > 0 ? sid : vid));
        } catch (Exception e) {
            LogUtils.error("festival detail error " + e);
        }
        if (series == null) {
            handler.sendEmptyMessage(MSG_FAILED);
        } else if (!TextUtils.isEmpty(series.status) || series.getVideoList() == null
                || series.getVideoList().isEmpty()) {
            handler.sendEmptyMessage(MSG_OFFLINE);
        } else {
            // obtainMessage puts the series in obj, and the vid is added to the message's data
            // bundle under EXTRA_VID.
            Message message = handler.obtainMessage(MSG_LOADED, series);
            message.getData().putLong(EXTRA_VID, vid);
            handler.sendMessage(message);
        }
    }
}
