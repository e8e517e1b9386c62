/*
 * Runs off the main thread: fills a list through DetailHelper.fillVideos with the category's code
 * and the channel's vid, then posts the result to the activity handler.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;

import java.util.ArrayList;

/**
 * Fetches the episodes of the chosen site of a virtual channel and hands them to the handler
 * (1004); when none come back the handler shows the parse failure (1011).
 */
class SerialSelectTask implements Runnable {

    final ChannelDetailActivity activity;
    final CategoryInfo category;

    SerialSelectTask(ChannelDetailActivity activity, CategoryInfo category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void run() {
        ArrayList<Video> videos = new ArrayList<Video>();
        // Without a loaded channel detail nothing is fetched, so the empty list leads to message
        // 1011.
        if (activity.channelDetail != null) {
            DetailHelper.fillVideos(videos, activity, category.code, "" + activity.channelDetail.getVid());
        }
        if (videos.isEmpty()) {
            activity.handler.sendEmptyMessage(1011);
        } else {
            // The list travels as the message's obj, and the task keeps no reference after
            // sending.
            Message msg = activity.handler.obtainMessage(1004, videos);
            activity.handler.sendMessage(msg);
        }
    }
}
