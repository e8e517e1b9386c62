/*
 * Posts the bind request with the account's username, token and address, then reads the passport's
 * JSON answer through errorOf. It sends one message to the screen's handler: BIND_DONE with null,
 * or BIND_FAILED with the message. BindPhoneRunnable also uses errorOf, so a change there affects
 * the phone bind too.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.bind.BindInfo;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Asks the passport to bind the address (it then mails a link to verify it); the answer goes to
 * the screen's handler (BoundMailHandler.BIND_DONE or BIND_FAILED with the message).
 */
class BindMailThread extends Thread {
    static final String URL = "https://api.passport.example/v3/bind/email.do";
    final BoundMailActivity activity;
    final BindInfo info;

    BindMailThread(BoundMailActivity boundMailActivity, BindInfo info) {
        this.activity = boundMailActivity;
        this.info = info;
    }

    /** Null when the passport's answer is {"errorCode":0}; else the message to show ("" if none). */
    static String errorOf(BaseLocalModel model) {
        // No response or an empty body counts as a failure with no message, so the handler shows
        // its stock text.
        if (model == null || TextUtils.isEmpty(model.getData())) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(model.getData());
            // A missing errorCode defaults to -1, so only an explicit 0 means success.
            if (json.optInt("errorCode", -1) == 0) {
                return null;
            }
            // The message arrives URL-encoded. A body that is not JSON, or a message that fails to
            // decode, ends in the catch and returns "".
            return URLDecoder.decode(json.optString("message", ""), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putString("username", this.info.username);
        params.putString("token", this.info.token);
        params.putString("email", this.info.email);
        params.putString("format", "json");
        String error = errorOf(HttpUtils.httpPost(URL, params));
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(
                error == null ? BoundMailHandler.BIND_DONE : BoundMailHandler.BIND_FAILED, error));
    }
}
