/*
 * Runs off the main thread and reports through the fragment's handler. It sends message 0 with the
 * ChannelDetail as its object, or an empty message 1 when the call threw or returned null.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.LogUtils;

/**
 * Fetches the programme's title and pictures on a worker thread; the fragment's handler applies
 * them (message 0), or redraws the row with what it has (message 1).
 */
class VideoInfoTask implements Runnable {
    final LiveDetailFragment fragment;

    VideoInfoTask(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChannelDetail detail = null;
        try {
            detail = DataService.get(fragment.context).getChannelDetailByVid(fragment.video.getId());
        } catch (Exception e) {
            LogUtils.error("live video info " + fragment.video.getId() + ": " + e);
        }
        if (detail != null) {
            fragment.handler.obtainMessage(0, detail).sendToTarget();
        } else {
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
