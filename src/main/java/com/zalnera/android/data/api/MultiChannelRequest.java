/*
 * Fetches the channel list of a paid multi-channel program. fetch passes the caller's Bundle to
 * JsonRequest.get as the query, and parse builds a MultiChannelDetail whose channels are read one
 * by one with ModelReaders.CHANNEL.
 */
package com.zalnera.android.data.api;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.dip.MultiChannelDetail;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.data.qos.ModelReaders;

import org.json.JSONException;
import org.json.JSONObject;

/** The channels of a paid multi-channel program: GET http://pay.video.example/dip/multichannel?channelid=..[&username=..]; answer {"channelId", "channels":[..]}. */
public class MultiChannelRequest extends JsonRequest<MultiChannelDetail> {
    public static final String URL = "http://pay.video.example/dip/multichannel";
    /**
     * Kept from the constructor and read again in parse, so the Bundle must still hold channelid
     * when the answer arrives.
     */
    private final Bundle params;

    public MultiChannelRequest(Context context, Bundle params) {
        this.params = params;
    }

    public MultiChannelDetail fetch() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected MultiChannelDetail parse(JSONObject json) throws JSONException {
        MultiChannelDetail detail = new MultiChannelDetail();
        // A missing channelId key falls back to the Bundle's channelid value, which is null when
        // that is absent too.
        detail.channelId = json.optString("channelId", params.getString("channelid"));
        detail.channels = list(json.optJSONArray("channels"), ModelReaders.CHANNEL);
        return detail;
    }
}
