/*
 * Builds a GET query from the account preferences, sends it through HttpUtils on the calling
 * thread and reads the count from the JSON answer. Any failure yields 0, so zero tickets and a
 * failed request look the same to the caller.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

/**
 * Counts a user's movie tickets (the signed-in user when no username is given) of one status
 * (0 expired, 1 used, 2 usable; usable when none is given):
 * {"errorCode":0,"result":{"count":N}}. 0 when there is no answer or an error.
 */
public class TicketLoader {
    static final String URL = "http://api.vip.video.example/ticket/count";
    static final String USABLE = "2";

    private final Context context;
    private final String username;

    public TicketLoader(Context context, String username) {
        this.context = context;
        this.username = username;
    }

    /** Runs on the calling thread. */
    public int load(String status) {
        Bundle query = new Bundle();
        query.putString("username", username == null ? AccountPreferences.getUsername(context) : username);
        // The token always comes from AccountPreferences, even when another username was given.
        query.putString("token", AccountPreferences.getLoginToken(context));
        query.putString("status", status == null ? USABLE : status);
        query.putString("format", "json");
        BaseLocalModel model = HttpUtils.httpGet(URL, HttpUtils.generateQuery(query));
        try {
            JSONObject json = new JSONObject(model.getData());
            // A missing errorCode reads as -1 and so counts as an error. A missing result object,
            // or a body that is not JSON, throws and is caught as 0.
            return json.optInt("errorCode", -1) == 0 ? json.getJSONObject("result").optInt("count") : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
