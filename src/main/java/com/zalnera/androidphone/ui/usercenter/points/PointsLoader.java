/*
 * Builds a GET query from the stored user record, sends it through HttpUtils and reads the point
 * total from the JSON answer. Any failure is turned into 0, so a caller cannot tell zero points
 * from a failed request.
 */
package com.zalnera.androidphone.ui.usercenter.points;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.model.growth.DailyCardKey;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

/**
 * Loads a user's points from the user-growth server (the signed-in user when no username is
 * given): {"errorCode":0,"result":{"point":N}}. 0 when there is no answer or an error.
 */
public class PointsLoader {
    static final String URL = "http://api.usergrowth.video.example/getUserPoint";

    private final Context context;
    private final String username;

    public PointsLoader(Context context, String username) {
        this.context = context;
        this.username = username;
    }

    /** Runs on the calling thread; token null takes the stored one. */
    public int load(String token) {
        UserInfo user = DailyCardKey.getUserInfo(context);
        Bundle query = new Bundle();
        // A username given to the constructor overrides the stored one and a token given to load
        // overrides the stored token; from and version always come from the stored UserInfo.
        query.putString("username", username == null ? user.username : username);
        query.putString("token", token == null ? user.token : token);
        query.putString("from", user.from);
        query.putString("version", user.version);
        query.putString("format", "json");
        BaseLocalModel model = HttpUtils.httpGet(URL, HttpUtils.generateQuery(query));
        try {
            JSONObject json = new JSONObject(model.getData());
            // optInt with a default of -1 means a missing errorCode counts as an error. A missing
            // result object, or a body that is not JSON, throws and is caught as 0.
            return json.optInt("errorCode", -1) == 0 ? json.getJSONObject("result").optInt("point") : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
