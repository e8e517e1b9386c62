/*
 * Runs off the main thread: checks the network, asks the ticket server for the user's remaining
 * count and posts the outcome to the activity handler. The arguments carry the count and the
 * current vid, so the handler needs no shared fields.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * A VIP shares with the share tickets of the channel: asks the ticket server how many the user
 * has left and hands the count and the current video id to the handler (1005), which opens the
 * channel share dialog; a failed request is 1006 with arg1 0, no network 1006 with arg1 1.
 */
class VipShareTask implements Runnable {

    static final String QUERY_URL = "http://api.ddp.vip.video.example/shareTicket/queryShareTicket";

    final ChannelDetailActivity activity;

    VipShareTask(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The network check comes first, so no request is tried offline, and arg1 1 marks that
        // case apart from a server failure.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1006, 1, 0));
            return;
        }
        try {
            // With no channel detail loaded, the query asks for channel 0.
            long channelId = activity.channelDetail == null ? 0 : activity.channelDetail.getVid();
            // Only the username is URL-encoded; the token and channel id are appended as they are.
            String query = "username=" + URLEncoder.encode(AccountPreferences.getUsername(activity), "UTF-8")
                    + "&token=" + AccountPreferences.getLoginToken(activity) + "&channelId=" + channelId;
            // A reply that is not a JSON object throws and ends in the catch block's 1006.
            JSONObject json = new JSONObject(HttpUtils.httpGet(QUERY_URL, query, 5000).getData());
            // Only errorcode "0" counts as success; a missing errorcode reads as an empty string
            // and fails too.
            if (!"0".equals(json.optString("errorcode"))) {
                activity.handler.sendMessage(activity.handler.obtainMessage(1006, 0, 0));
                return;
            }
            Video current = activity.serialFragment == null ? null : activity.serialFragment.getCurrentVideo();
            // arg1 gets the count (0 if missing) and arg2 the current video's vid cast to int, or
            // 0 with no current video.
            Message msg = activity.handler.obtainMessage(1005, json.optInt("count"),
                    current == null ? 0 : (int) current.getVid());
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtils.error("vip share: " + e);
            // Any exception, including one from encoding or parsing, is reported like a server
            // error, with arg1 0.
            activity.handler.sendMessage(activity.handler.obtainMessage(1006, 0, 0));
        }
    }
}
