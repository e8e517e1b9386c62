/*
 * Updates the fragment's video slot on the handler's looper. Message 0 copies a ChannelDetail's
 * title, image URL and slot URL into the fragment's video before rebuilding slot 0, while message
 * 1 rebuilds slot 0 unchanged. Each case first removes pending messages of the same kind, so
 * queued duplicates are dropped.
 */
package com.zalnera.androidphone.ui.live;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.ChannelDetail;

class LiveDetailHandler extends Handler {
    final LiveDetailFragment fragment;

    LiveDetailHandler(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
            case 0:
                this.fragment.handler.removeMessages(0);
                ChannelDetail detail = (ChannelDetail) msg.obj;
                this.fragment.video.setTitle(detail.getTitle());
                this.fragment.video.setImgUrl(detail.getImgurl());
                this.fragment.video.setSlotUrl(detail.getSloturl());
                this.fragment.setVideoItem(this.fragment.video);

                break;
            case 1:
                this.fragment.handler.removeMessages(1);
                this.fragment.setVideoItem(this.fragment.video);
                break;
            }
        }
    }

}
