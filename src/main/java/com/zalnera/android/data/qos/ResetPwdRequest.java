/*
 * Asks the passport server to send a password reset code to a phone and returns the answer's
 * errorCode and message as a ResetPwdResult. execute builds the query from ResetPwdParams and
 * always asks for JSON. errorsAnswer is overridden to return true, as in UsernameExistRequest.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.password.ResetPwdParams;
import com.zalnera.android.data.model.password.ResetPwdResult;

import org.json.JSONObject;

/**
 * Asks for a password reset code: GET https://api.passport.example/v3/password/sendcode.do?phone=..&type=..
 * &format=json; answer {"errorCode" (0: sent), "message"}.
 */
public class ResetPwdRequest extends JsonRequest<ResetPwdResult> {
    public static final String URL = "https://api.passport.example/v3/password/sendcode.do";
    private final ResetPwdParams params;

    public ResetPwdRequest(ResetPwdParams params) {
        this.params = params;
    }

    public ResetPwdResult execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("phone", params.phone);
        b.putString("type", params.type);
        // format=json is always sent, whatever the params hold.
        b.putString("format", "json");
        return get(URL, b);
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected ResetPwdResult parse(JSONObject json) {
        ResetPwdResult r = new ResetPwdResult();
        // An answer without errorCode reads as "0", the code for a sent code.
        r.errorCode = json.optString("errorCode", "0");
        r.message = json.optString("message");
        return r;
    }
}
