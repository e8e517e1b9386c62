/*
 * Thread that starts VOD playback through StreamManager, passing the activity's siteId,
 * subChannelVid, viewFrom as a string, the download info and playCallback. It holds the activity
 * weakly and does nothing if the activity has been collected.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.videoplayer.StreamManager;

import java.lang.ref.WeakReference;

class PlayVideoThread extends Thread {

    private WeakReference<ChannelDetailActivity> activityRef;

    public PlayVideoThread(ChannelDetailActivity activityRef) {
        this.activityRef = new WeakReference<ChannelDetailActivity>(activityRef);
    }

    @Override
    public void run() {
        if (null != activityRef.get()) {
            StreamManager.getInstance().playVod(activityRef.get(), activityRef.get().siteId, activityRef.get().subChannelVid, "" + activityRef.get().viewFrom, DownloadHelper2.getDownloadInfo(activityRef.get()), activityRef.get().playCallback);
        }
    }

}
