/*
 * Fetches one channel's detail and reads it with the shared channel-detail reader. The host is
 * either given explicitly or is the configured EPG host. Both constructors fill the same query
 * bundle, and execute can pass an HttpListener on to HttpUtils.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.network.HttpUtils.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/** A channel with its episodes and sites: GET http://{host}/detail.api?vid=..&platform=.. (by video id: &type=vid). */
public class ChannelDetailRequest extends JsonRequest<ChannelDetail> {
    private final String host;
    private final Bundle hostParams;
    /**
     * Filled by the constructors: the second constructor adds type=vid after the first has put vid
     * and platform.
     */
    private final Bundle params = new Bundle();

    /** From the given host (an EPG host or address; hostParams' "host" is then sent as Host). */
    public ChannelDetailRequest(Context context, String vid, String host, Bundle hostParams) {
        this.host = host;
        this.hostParams = hostParams;
        params.putString("vid", vid);
        // platform is read from DataCommon.platform when the request is built, not when it is
        // sent.
        params.putString("platform", DataCommon.platform.toString());
    }

    /** From the EPG host of the settings; isVid: the id is a video's, not a channel's. */
    public ChannelDetailRequest(Context context, String vid, boolean isVid) {
        // hostParams is null on this path, so no Host header is sent.
        this(context, vid, DataCommon.getDomainEPG(context), null);
        if (isVid) {
            params.putString("type", "vid");
        }
    }

    public ChannelDetail execute() throws java.io.IOException {
        return execute(null);
    }

    public ChannelDetail execute(HttpListener listener) throws java.io.IOException {
        // The URL is built from host exactly as given, so host must not include a scheme. A
        // non-empty "host" in hostParams is sent as the Host header (see JsonRequest.get).
        return get("http://" + host + "/detail.api", params, hostParams, listener);
    }

    @Override
    protected ChannelDetail parse(JSONObject json) throws JSONException {
        // The whole answer object is the channel, so its fields sit at the top level and not under
        // a wrapper key.
        return ModelReaders.CHANNEL_DETAIL.read(json);
    }
}
