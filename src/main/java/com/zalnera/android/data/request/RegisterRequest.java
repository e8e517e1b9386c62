/*
 * Registers a phone account by posting the credentials to the passport server's register address.
 * It skips PassportRequest's parsing and returns HttpUtils.httpPost's raw result.
 */
package com.zalnera.android.data.request;

import android.os.Bundle;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

/**
 * Registers a phone with a password and the code that was sent to it: POST
 * https://api.passport.example/v3/register/phone.do (username, password, checkcode, format=json and the caller's
 * app fields). The caller reads the answer, {"errorCode", "message"}, itself; null when none came.
 */
public class RegisterRequest {
    public static final String URL = PassportRequest.BASE + "/register/phone.do";
    private final Bundle params;

    public RegisterRequest(String phone, String password, String authCode, Bundle data) {
        // The caller's bundle is copied, so the keys set below never reach it; a null bundle
        // starts from an empty one.
        params = data == null ? new Bundle() : new Bundle(data);
        // These keys are written after the copy, so they replace any keys of the same name that
        // the caller passed.
        params.putString("username", phone);
        params.putString("password", password);
        params.putString("checkcode", authCode);
        params.putString("format", "json");
    }

    public BaseLocalModel execute() {
        return HttpUtils.httpPost(URL, params);
    }
}
