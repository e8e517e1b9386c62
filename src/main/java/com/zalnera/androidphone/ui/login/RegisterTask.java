/*
 * Submits phone, password and verification code to the registration service on a worker thread and
 * posts the outcome to the register screen's handler. The message starts as failure 258 and
 * becomes 259 only when the response JSON has errorCode "0", so any exception or unexpected
 * response ends as a failure. On success the phone and password travel back in a Bundle for
 * RegisterHandler to save.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.request.RegisterRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PackageUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLDecoder;

import org.json.JSONObject;

class RegisterTask implements Runnable {
    final String phone;
    final String password;
    final String authCode;
    final RegisterActivity activity;

    RegisterTask(RegisterActivity registerActivity, String str, String str2, String str3) {
        this.activity = registerActivity;
        this.phone = str;
        this.password = str2;
        this.authCode = str3;
    }

    public void run() {
        Bundle data = new Bundle();
        // Client identity sent with the request: fixed source and platform tags, this app's
        // package name, and its version name.
        data.putString("from", "aph");
        data.putString("appid", this.activity.getPackageName());
        data.putString("appplt", "aph");
        data.putString("appver", PackageUtils.getVersionName(this.activity));
        RegisterRequest codeMessageRequest = new RegisterRequest(this.phone, this.password, this.authCode, data);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 258;
        try {
            BaseLocalModel baseLocalModel = codeMessageRequest.execute();
            // No response or empty data gives the generic failure text. A server failure carries
            // its URL-decoded message, which may be empty and is then replaced by RegisterHandler.
            if (baseLocalModel == null || TextUtils.isEmpty(baseLocalModel.getData())) {
                msg.obj = this.activity.getString(R.string.registry_failure);
            } else {
                JSONObject json = new JSONObject(baseLocalModel.getData());
                if ("0".equals(json.optString("errorCode", ""))) {
                    msg.what = 259;
                    Bundle resp = new Bundle();
                    resp.putString("phone", this.phone);
                    resp.putString("password", this.password);
                    msg.obj = resp;
                } else {
                    msg.obj = URLDecoder.decode(json.optString("message", ""), "UTF-8");
                }
            }
        } catch (Exception e) {
            // An exception is logged and 258 is still sent. If it happened before msg.obj was set,
            // the handler supplies the default text.
            LogUtils.error("" + e, e);
        }
        this.activity.handler.sendMessage(msg);
    }
}
