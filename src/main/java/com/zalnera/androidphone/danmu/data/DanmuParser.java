/*
 * Turns one JSON answer into a Danmu, with defaults for missing fields; a missing data object or
 * infos array yields an empty Danmu rather than an error.
 */
package com.zalnera.androidphone.danmu.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bullet-comment server's JSON (also what live pushes carry):
 * {"err": 0, "data": {"infos": [{"id": 1, "content": "…", "play_point": 125, "font_color": "#ffffffff",
 * "font_size": 18, "mode": 0, "user_name": "…"}]}}. play_point is in tenths of a second.
 */
public class DanmuParser {

    public static Danmu parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        Danmu danmu = new Danmu();
        JSONObject data = root.optJSONObject("data");
        JSONArray infos = data == null ? null : data.optJSONArray("infos");
        for (int i = 0; infos != null && i < infos.length(); i++) {
            // getJSONObject throws JSONException when an entry is not an object, which fails the
            // whole parse.
            JSONObject info = infos.getJSONObject(i);
            DanmuParams params = new DanmuParams();
            params.id = info.optLong("id");
            params.text = info.optString("content");
            // Tenths of a second to ms: a play_point of 125 becomes 12500 ms, and a missing one
            // becomes 0.
            params.time = info.optLong("play_point") * 100L;
            params.color = info.optString("font_color", "#ffffffff");
            params.fontSize = info.optInt("font_size", 18);
            params.type = info.optInt("mode", 0);
            params.userName = info.optString("user_name");
            danmu.list.add(params);
        }
        return danmu;
    }
}
