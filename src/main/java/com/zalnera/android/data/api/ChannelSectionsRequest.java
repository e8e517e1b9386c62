/*
 * Fetches a channel's paid live sections as a LiveDetail. fetch hands the caller's Bundle to
 * JsonRequest.get, and parse builds the detail from the answer object, reading each sections
 * element with ModelReaders.SECTION.
 */
package com.zalnera.android.data.api;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.dip.LiveDetail;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.data.qos.ModelReaders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paid live sections of a channel: GET http://pay.video.example/dip/sections?channelid=..[&username=..], or of
 * the given sections (fromChannel: ?sectionids=..); answer {"channelId", "sections":[{id, title, startTime, endTime}]}.
 */
public class ChannelSectionsRequest extends JsonRequest<LiveDetail> {
    public static final String URL = "http://pay.video.example/dip/sections";
    private final Bundle params;

    public ChannelSectionsRequest(Context context, Bundle params, boolean fromChannel) {
        this.params = params;
    }

    public LiveDetail fetch() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected LiveDetail parse(JSONObject json) throws JSONException {
        LiveDetail detail = new LiveDetail();
        // When the answer has no channelId key, the request's own channelid parameter is used, so
        // the detail still names the channel asked for. That value is null if the Bundle had no
        // channelid either.
        detail.channelId = json.optString("channelId", params.getString("channelid"));
        detail.sections = list(json.optJSONArray("sections"), ModelReaders.SECTION);
        return detail;
    }
}
