/*
 * Background job that fetches a video's detail feature data into the fragment's playlist field and
 * then posts to playHandler: what 4 after a successful fetch, what 9 if anything throws. The
 * requestId is carried in obj of either message.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.DetailFeatureRequest;

class LoadDetailRunnable implements Runnable {

    final ChannelDetailFragment fragment;
    final long videoId;
    final int requestId;

    LoadDetailRunnable(ChannelDetailFragment fragment, long videoId, int requestId) {
        this.fragment = fragment;
        this.videoId = videoId;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        DetailFeatureRequest request;
        try {
            request = new DetailFeatureRequest();
            // The numeric id is sent as its decimal string, e.g. 123 becomes "123".
            request.videoId = videoId + "";
            // playlist is written from this thread before the message is posted, so the handler
            // sees it when what 4 arrives.
            fragment.playlist = DataService.get(fragment.resolveContext())
                    .getDetailFeature(request);
            Message message = Message.obtain();
            message.what = 4;
            message.obj = requestId;
            fragment.playHandler.sendMessage(message);
        } catch (Exception e) {
            Message message = Message.obtain();
            message.what = 9;
            message.obj = requestId;
            fragment.playHandler.sendMessage(message);
        }
    }

}
