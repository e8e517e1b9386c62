/*
 * Asks the feed server for the user's new item count with the caller's parameters and returns it,
 * or null on a network error.
 */
package com.zalnera.android.data.user;

import android.os.Bundle;

import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * How many new items the user's feed holds: GET http://feed.video.example/feed/newcount with the caller's parameters
 * (username, token, app fields); answer {"count"}. null when the count could not be read.
 */
public class NewFeedCountRequest extends JsonRequest<Integer> {
    public static final String URL = "http://feed.video.example/feed/newcount";
    private final Bundle params;

    public NewFeedCountRequest(Bundle params) {
        this.params = params;
    }

    public Integer execute() {
        try {
            return get(URL, params);
        } catch (IOException e) {
            LogUtils.error("new feed count: " + e);
            return null;
        }
    }

    @Override
    protected Integer parse(JSONObject json) throws JSONException {
        // getInt throws when count is missing or is not a number.
        return json.getInt("count");
    }
}
