/*
 * Background task that loads the channel detail for the fragment's current video. If that differs
 * from the last one loaded, it stores it as lastChannelDetail and posts message 3. An exception
 * posts message 2 instead. Both messages carry channelType in obj, which DetailHandler compares
 * with videoRequestSeq.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.LogUtils;

class MovieInfoLoader implements Runnable {
    final ChannelDetailFragment fragment;
    final int channelType;

    MovieInfoLoader(ChannelDetailFragment fragment, int channelType) {
        this.fragment = fragment;
        this.channelType = channelType;
    }

    @Override
    public void run() {
        try {
            ChannelDetail detail = DataService.get(fragment.context)
                    .getChannelDetailByVid(fragment.currentVideo.getVid());
            // Posts when the result is null, when nothing was loaded before, or when the vid
            // changed; the same vid twice in a row posts nothing and leaves the row as it is.
            if (detail == null || fragment.lastChannelDetail == null
                    || fragment.lastChannelDetail.getVid() != detail.getVid()) {
                fragment.lastChannelDetail = detail;
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = channelType;
                fragment.playHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = channelType;
            fragment.playHandler.sendMessage(msg);
            LogUtils.error("load movie info error");
        }
    }
}
