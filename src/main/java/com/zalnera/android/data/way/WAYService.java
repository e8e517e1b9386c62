/*
 * An IntentService that makes one of two requests to the WAY server, chosen by the intent's action
 * and run one at a time on its worker thread. Both requests share the parameters built from the
 * device id, the caller's device extras and, when signed in, the account. get parses the answer
 * and saves it through WayDatabaseHelper. post adds the stored online time and only logs the
 * outcome. Any other action does nothing.
 */
package com.zalnera.android.data.way;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.database.WayDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

/**
 * Talks to the WAY ("who are you") server. Action "get" fetches this user's group and level and
 * stores them; action "post" reports the user's time online when the app exits. Extras:
 * "devicetype", and "devicecode" where the caller has one.
 */
public class WAYService extends IntentService {
    public static final String GET_URL = "http://way.video.example/way/get";
    public static final String POST_URL = "http://way.video.example/way/post";

    public WAYService() {
        super("WAYService");
    }

    private Bundle params(Intent intent) {
        Bundle params = new Bundle();
        // The device id comes from UUIDDatabaseHelper and is sent on every request, signed in or
        // not.
        params.putString("deviceid", UUIDDatabaseHelper.getInstance(this).getUUID());
        params.putString("devicetype", intent.getStringExtra("devicetype"));
        String code = intent.getStringExtra("devicecode");
        // A missing or empty code is left out rather than sent empty.
        if (!TextUtils.isEmpty(code)) {
            params.putString("devicecode", code);
        }
        // Username and token are sent only when signed in.
        if (AccountPreferences.getLogin(this)) {
            params.putString("username", AccountPreferences.getUsername(this));
            params.putString("token", AccountPreferences.getLoginToken(this));
        }
        params.putString("format", "json");
        return params;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("get".equals(intent.getAction())) {
            BaseLocalModel model = HttpUtils.httpGet(GET_URL, HttpUtils.generateQuery(params(intent), false));
            WayInfo info = parse(model == null ? null : model.getData());
            // A failed request or a bad answer saves nothing, so the last stored info stays.
            if (info != null) {
                WayDatabaseHelper.getInstance(this).save(info);
            }
        } else if ("post".equals(intent.getAction())) {
            Bundle params = params(intent);
            // The online time from AccountPreferences is sent as its decimal text.
            params.putString("onlinetime", String.valueOf(AccountPreferences.getTime(this)));
            BaseLocalModel model = HttpUtils.httpPost(POST_URL, params);
            // The outcome is only logged; a failed post is not retried.
            LogUtils.debug("way post: " + (model == null ? "failed" : model.getErrorCode()));
        }
    }

    /** {"errorCode":0,"result":{"fb":1,"userLevel":"2"}}; null for anything else. */
    static WayInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            JSONObject r = o.optJSONObject("result");
            // Both a zero errorCode and a result object are needed, and a missing errorCode reads
            // as -1.
            if (o.optInt("errorCode", -1) != 0 || r == null) {
                return null;
            }
            WayInfo info = new WayInfo();
            // Missing fields default to fb 0 and userLevel "0".
            info.fb = r.optInt("fb");
            info.userLevel = r.optString("userLevel", "0");
            // time records when the answer was parsed, not a value from the server.
            info.time = System.currentTimeMillis();
            return info;
        } catch (Exception e) {
            LogUtils.error("way answer: " + e);
            return null;
        }
    }
}
