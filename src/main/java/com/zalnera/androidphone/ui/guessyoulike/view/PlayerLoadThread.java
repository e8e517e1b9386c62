/*
 * Background thread that, when the view's play item carries a live programme, asks the shared
 * StreamManager to start that live stream. It passes the programme's id and times, the view's seek
 * offset, quality, source and time-shift flag, and the view itself. Nothing happens when the item
 * or programme is null.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.androidphone.ui.videoplayer.StreamManager;

public class PlayerLoadThread extends Thread {
    final ChannelTextureView view;

    public PlayerLoadThread(ChannelTextureView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        if (view.playItem != null && view.playItem.liveProgram != null) {
            LiveProgram liveProgram = view.playItem.liveProgram;
            StreamManager.getInstance().playLive(view.getContext(), liveProgram.getId(), liveProgram.date, liveProgram.startTime,
                    liveProgram.endTime, view.seekOffset, view.currentQuality, view.playItem.viewFrom, view.isTimeShiftLive(), view);
        }
    }
}
