/*
 * Builds the bind request from the stored username and login token plus the phone and code, adding
 * the password only when one was given, and posts it. BindMailThread.errorOf turns the answer into
 * null for success or a message, which goes to the activity's handler.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Bundle;
import android.os.Message;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

/**
 * Asks the passport to bind the phone to the signed-in account (with the new password where one
 * was set); the answer goes to the screen's handler (BoundPhoneHandler.BIND_DONE or BIND_FAILED).
 */
class BindPhoneRunnable implements Runnable {
    static final String URL = "https://api.passport.example/v3/bind/phone.do";
    final BoundPhoneActivity activity;
    final String phone;
    final String code;
    final String password;

    BindPhoneRunnable(BoundPhoneActivity boundPhoneActivity, String phone, String code, String password) {
        this.activity = boundPhoneActivity;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    public void run() {
        Bundle params = new Bundle();
        params.putString("username", AccountPreferences.getUsername(this.activity));
        params.putString("token", AccountPreferences.getLoginToken(this.activity));
        params.putString("phone", this.phone);
        params.putString("code", this.code);
        // A null password leaves the key out entirely rather than sending an empty value.
        if (this.password != null) {
            params.putString("password", this.password);
        }
        params.putString("format", "json");
        BaseLocalModel model = HttpUtils.httpPost(URL, params);
        String error = BindMailThread.errorOf(model);
        // The error text travels as msg.obj; on failure it may be "" when the passport gave no
        // message.
        Message msg = this.activity.handler.obtainMessage(error == null ? BoundPhoneHandler.BIND_DONE : BoundPhoneHandler.BIND_FAILED, error);
        this.activity.handler.sendMessage(msg);
    }
}
