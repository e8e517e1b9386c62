package com.zalnera.android.data.qos.account;

import android.os.Bundle;

import com.zalnera.android.data.model.account.PwdResetParams;
import com.zalnera.android.data.model.account.PwdResetResult;
import com.zalnera.android.data.qos.JsonRequest;

import org.json.JSONObject;

/**
 * Sets a new password with the code that was sent: POST https://api.passport.example/v3/password/reset.do
 * (username, code, password, format=json); answer {"errorCode" (0: done), "message"}.
 */
public class PwdResetRequest extends JsonRequest<PwdResetResult> {
    public static final String URL = "https://api.passport.example/v3/password/reset.do";
    private final PwdResetParams params;

    public PwdResetRequest(PwdResetParams params) {
        this.params = params;
    }

    public PwdResetResult execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("username", params.username);
        b.putString("code", params.code);
        b.putString("password", params.password);
        b.putString("format", "json");
        return post(URL, b);
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected PwdResetResult parse(JSONObject json) {
        PwdResetResult r = new PwdResetResult();
        r.errorCode = json.optString("errorCode", "0");
        r.message = json.optString("message");
        return r;
    }
}
