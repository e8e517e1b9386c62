/*
 * Fetches a user's VIP state and privileges for the username in PrivilegeListParams and reads the
 * answer into a PrivilegeListResult. Each privilege entry becomes a PrivilegeItem through an
 * inline Reader. execute and fetch make the same request.
 */
package com.zalnera.android.data.request;

import android.os.Bundle;

import com.zalnera.android.data.qos.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's VIP state and privileges: GET http://api.vip.video.example/vip/privileges?username=..&format=json;
 * answer {"vipFlag", "yearVipFlag", "validDate", "level", "levelName", "type", "privileges":[{id, title}]}.
 */
public class PrivilegeListRequest extends JsonRequest<PrivilegeListResult> {
    public static final String URL = "http://api.vip.video.example/vip/privileges";
    private final PrivilegeListParams params;

    public PrivilegeListRequest(PrivilegeListParams params) {
        this.params = params;
    }

    public PrivilegeListResult fetch() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("username", params.username);
        b.putString("format", "json");
        return get(URL, b);
    }

    public PrivilegeListResult execute() throws java.io.IOException {
        return fetch();
    }

    @Override
    protected PrivilegeListResult parse(JSONObject json) throws JSONException {
        PrivilegeListResult r = new PrivilegeListResult();
        // vipFlag is the one required key: without it, getString throws JSONException and no
        // result is built.
        r.vipFlag = json.getString("vipFlag");
        // A missing yearVipFlag reads as "0", while the other optional strings stay null.
        r.yearVipFlag = json.optString("yearVipFlag", "0");
        r.validDate = json.optString("validDate", null);
        r.level = json.optString("level", null);
        r.levelName = json.optString("levelName", null);
        r.type = json.optString("type", null);
        // Entries are read with optString, so a missing id or title becomes an empty string.
        r.privileges = list(json.optJSONArray("privileges"), new Reader<PrivilegeItem>() {
            @Override
            public PrivilegeItem read(JSONObject j) {
                PrivilegeItem item = new PrivilegeItem();
                item.id = j.optString("id");
                item.title = j.optString("title");
                return item;
            }
        });
        return r;
    }
}
