/*
 * Each load call runs one worker task on ThreadPool. The result is always delivered through a
 * main-looper Handler, even when the fetch returns null.
 */
package com.zalnera.androidphone.ui.detail.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.callback.DataCallback;

/**
 * Loads the recommendations related to the video a detail page shows (leaving out the channel
 * itself) off the main thread, and hands them, or null, to the callback on the main thread.
 */
public class DetailDataLoader {

    public void load(final Context context, final Video video, final ChannelDetail channel,
                     final DataCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // UI thread whichever thread called load.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // The video's vid wins, then the channel's, then 0. For example, a null video on
                // channel 42 asks for "42".
                String vid = "" + (video != null ? video.getVid() : channel == null ? 0 : channel.getVid());
                // With no channel, nothing is excluded and an empty string is passed.
                String exclude = channel == null ? "" : "" + channel.getVid();
                final DetailDataResult result = DataService.get(context).getRecommendItems(context, vid, exclude);
                // The callback receives the result as is, null included, so the callback itself
                // must not be null.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataLoaded(result);
                    }
                });
            }
        });
    }
}
