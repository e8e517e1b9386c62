/*
 * Fetches the user's tip count from TipRequest's base address plus "/count" and returns it as an
 * Integer.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** How many tips the user has: GET http://api.usergrowth.video.example/tips/count with the caller's parameters; answer {"count"}. */
public class TipNumRequest extends JsonRequest<Integer> {
    private final Bundle params;

    public TipNumRequest(Bundle params) {
        this.params = params;
    }

    public int execute() throws java.io.IOException {
        return get(TipRequest.URL + "/count", params);
    }

    @Override
    protected Integer parse(JSONObject json) throws JSONException {
        // getInt throws when count is missing; unlike TipRequest, this has no default of 0.
        return json.getInt("count");
    }
}
