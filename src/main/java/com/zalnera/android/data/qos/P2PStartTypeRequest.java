/*
 * Asks the configuration server how the P2P engine should start on one platform and returns the
 * answer as a P2PStartType. execute sends the platform as the only query parameter and passes
 * hostParams along to get. parse falls back to the requested platform but requires the type.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.P2PStartType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the P2P engine starts on a platform: GET http://android.config.stream.example/p2p?platform=..; answer
 * {"platform", "type"}. hostParams' "host" (when given) is sent as Host.
 */
public class P2PStartTypeRequest extends JsonRequest<P2PStartType> {
    public static final String URL = "http://android.config.stream.example/p2p";
    private final Bundle hostParams;
    private final String platform;

    public P2PStartTypeRequest(Bundle hostParams, Context context, String platform) {
        this.hostParams = hostParams;
        this.platform = platform;
    }

    public P2PStartType execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("platform", platform);
        return get(URL, b, hostParams, null);
    }

    @Override
    protected P2PStartType parse(JSONObject json) throws JSONException {
        P2PStartType t = new P2PStartType();
        // An answer without "platform" is labelled with the platform that was asked for.
        t.platform = json.optString("platform", platform);
        // Unlike the optString calls, getString throws JSONException when "type" is missing, so
        // such an answer yields no P2PStartType.
        t.type = json.getString("type");
        return t;
    }
}
