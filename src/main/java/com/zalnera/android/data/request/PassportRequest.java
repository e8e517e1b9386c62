/*
 * Shares the passport server's base address, and the reading of its uniform answer, with the
 * passport requests that extend it.
 */
package com.zalnera.android.data.request;

import com.zalnera.android.data.qos.JsonRequest;

import org.json.JSONObject;

/** A passport request whose answer, error or not, is {"errorCode", "message"}. */
abstract class PassportRequest extends JsonRequest<ResponseResult> {
    static final String BASE = "https://api.passport.example/v3";

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected ResponseResult parse(JSONObject json) {
        ResponseResult r = new ResponseResult();
        // A missing errorCode reads as "0", and a missing message reads as an empty string.
        r.errorCode = json.optString("errorCode", "0");
        r.message = json.optString("message");
        return r;
    }
}
