/*
 * Receives lookup results that may arrive off the main thread, stores each on shared activity
 * fields and posts a bare message code. The handler then reads the fields on its own thread.
 */
package com.zalnera.androidphone.ui.detail;

import android.net.Uri;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.androidphone.ui.videoplayer.PlayCallback;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;
import com.zalnera.player.PlayerEngine;

/**
 * What the stream lookup of a direct play (PlayVideoThread) finds, kept on the activity and handed
 * to the player on the handler's thread: 10019 the play id, 10017 the quality, 10015 the play
 * info, 10020 the engine, then 10014 the address; an error is shown on the player.
 */
class PlayerCallback implements PlayCallback {

    final ChannelDetailActivity activity;

    PlayerCallback(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setVvid(String vvid) {
        // The field is written before the message is sent, so the handler sees the new value when
        // message 10019 arrives.
        activity.extraInfo = vvid;
        activity.handler.sendEmptyMessage(10019);
    }

    @Override
    public void setFt(int ft) {
        activity.channelType = ft;
        activity.handler.sendEmptyMessage(10017);
    }

    @Override
    public void setBoxPlay(PlayInfo playInfo) {
        activity.playInfo = playInfo;
        activity.handler.sendEmptyMessage(10015);
    }

    @Override
    public void setPlayer(Class<? extends PlayerEngine> playerClass) {
        activity.playerEngineClass = playerClass;
        activity.handler.sendEmptyMessage(10020);
    }

    @Override
    public void setDacHelper(PlaybackStatsReporter dacHelper) {
        // Only stored: no message follows, so the reporter is read whenever other code next uses
        // statsReporter.
        activity.statsReporter = dacHelper;
    }

    @Override
    public void playUri(Uri uri, long streamHandle) {
        // streamHandle is not kept; loadStartTime stamps when the address arrived, giving the
        // start for timing the load.
        activity.playUri = uri;
        activity.loadStartTime = System.currentTimeMillis();
        activity.handler.sendEmptyMessage(10014);
    }

    @Override
    public void onError(final int code) {
        // playDirectly is cleared at once on the calling thread, while the error display is posted
        // so the fragment is touched on the handler's thread.
        activity.playDirectly = false;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment is checked inside the runnable, since it is read only when the post
                // runs.
                if (activity.playerFragment != null) {
                    activity.playerFragment.showErrorCode(code);
                }
            }
        });
    }
}
