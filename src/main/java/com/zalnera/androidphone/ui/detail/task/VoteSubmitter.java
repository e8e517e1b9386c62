/*
 * Sends a vote on a background thread and reports on the main thread. submit queues a job on
 * ThreadPool that posts the topic and option ids as form parameters. It treats the vote as counted
 * only when the answer's errorCode is exactly 0. The result is then posted to a main-looper
 * Handler for the callback.
 */
package com.zalnera.androidphone.ui.detail.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

/**
 * Sends a vote on a topic: POST {@link #URL} (topic, option) answers {"errorCode":0} when counted.
 * The callback hears on the main thread whether it was counted.
 */
public class VoteSubmitter {

    public static final String URL = "http://api.topic.video.example/vote";

    /** Told whether a vote was counted. */
    public interface Callback {
        void onVoteResult(boolean counted);
    }

    public void submit(final String topicId, final String optionId, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Stays false on any exception, so a network or parse error reads as "not
                // counted".
                boolean counted = false;
                try {
                    Bundle params = new Bundle();
                    params.putString("topic", topicId);
                    params.putString("option", optionId);
                    String data = HttpUtils.httpPost(URL, params).getData();
                    // A missing errorCode defaults to -1, so an answer without it counts as a
                    // failure.
                    counted = new JSONObject(data).optInt("errorCode", -1) == 0;
                } catch (Exception e) {
                    LogUtils.error("vote: " + e);
                }
                final boolean result = counted;
                // With a null callback the vote is still sent; only the result goes unheard.
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onVoteResult(result);
                        }
                    });
                }
            }
        });
    }
}
