/*
 * Asks the passport server whether a user name is already registered and returns the answer's
 * errorCode and message as a UsernameExistResult. The constructor fixes the query, including
 * format=json, so each execute sends the same name and device id. errorsAnswer is overridden to
 * return true, as in ResetPwdRequest.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.UsernameExistResult;

import org.json.JSONObject;

/**
 * Whether a user name (a phone) is taken: GET https://api.passport.example/v3/register/checkusername.do?username=..
 * &deviceid=..&format=json; answer {"errorCode" (0: free), "message"}, a taken name's code and message included.
 */
public class UsernameExistRequest extends JsonRequest<UsernameExistResult> {
    public static final String URL = "https://api.passport.example/v3/register/checkusername.do";
    private final Bundle params = new Bundle();

    public UsernameExistRequest(String deviceId, String username) {
        params.putString("username", username);
        params.putString("deviceid", deviceId);
        // format=json is always sent.
        params.putString("format", "json");
    }

    public UsernameExistResult execute() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected UsernameExistResult parse(JSONObject json) {
        UsernameExistResult r = new UsernameExistResult();
        // An answer without errorCode reads as "0", i.e. the name is free.
        r.setErrorCode(json.optString("errorCode", "0"));
        r.setMessage(json.optString("message"));
        return r;
    }
}
