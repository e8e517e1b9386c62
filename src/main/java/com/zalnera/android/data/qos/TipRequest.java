/*
 * Fetches a tip for the user, or with the telecom flag for a subscriber, and writes it into the
 * TipInfo given at construction, or into a new one. Because parse fills the caller's object in
 * place, the caller sees the answer in that same object. TipNumRequest builds its URL from this
 * class's URL.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.TipInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tip (badge) for the user, or for a telecom subscriber by IMSI: GET http://api.usergrowth.video.example/tips
 * (telecom: /tips/telecom) with the caller's parameters; answer {"type", "title", "url", "count"}. The answer fills
 * the tip given (a new one when none is).
 */
public class TipRequest extends JsonRequest<TipInfo> {
    public static final String URL = "http://api.usergrowth.video.example/tips";
    private final Bundle params;
    private final TipInfo tipInfo;
    private final boolean telecom;

    public TipRequest(Bundle params, TipInfo tipInfo) {
        this(params, tipInfo, false);
    }

    public TipRequest(Bundle params, TipInfo tipInfo, boolean telecom) {
        this.params = params;
        this.tipInfo = tipInfo;
        this.telecom = telecom;
    }

    public TipInfo execute() throws java.io.IOException {
        // The telecom flag only appends "/telecom" to the path; the same params are sent either
        // way.
        return get(telecom ? URL + "/telecom" : URL, params);
    }

    @Override
    protected TipInfo parse(JSONObject json) throws JSONException {
        TipInfo tip = tipInfo != null ? tipInfo : new TipInfo();
        // A missing type falls back to the type the caller put in params, so params must not be
        // null here.
        tip.type = json.optString("type", params.getString("type"));
        tip.title = json.optString("title");
        tip.url = json.optString("url");
        // A missing count becomes the text "0", not a number.
        tip.count = json.optString("count", "0");
        return tip;
    }
}
