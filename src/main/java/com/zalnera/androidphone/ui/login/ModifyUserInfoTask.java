/*
 * Runs on a worker thread to send the nickname, birthday and gender from the edit screen to the
 * server, then reports back through the screen's handler. Failure posts message 258 with a text.
 * Success refetches the user info, overlays the submitted birthday and gender, and posts it as
 * message 259. Only non-empty strings and a non-negative gender are sent, so a negative gender
 * leaves that field out.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.request.ModifyUserInfoParam;
import com.zalnera.android.data.request.ModifyUserInfoRequest;
import com.zalnera.android.data.request.ResponseResult;
import com.zalnera.android.data.request.UserInfoFetcher;
import com.zalnera.android.util.LogUtils;

import java.net.URLDecoder;

class ModifyUserInfoTask implements Runnable {
    final String nickname;
    final String birthday;
    final int gender;
    final RegisterInfoEditActivity activity;

    ModifyUserInfoTask(RegisterInfoEditActivity registerInfoEditActivity, String str, String str2, int i) {
        this.activity = registerInfoEditActivity;
        this.nickname = str;
        this.birthday = str2;
        this.gender = i;
    }

    public void run() {
        ResponseResult userInfo = null;
        ModifyUserInfoParam request = new ModifyUserInfoParam(this.activity.getApplicationContext());
        if (!TextUtils.isEmpty(this.nickname)) {
            request.nickname = this.nickname;
        }
        if (!TextUtils.isEmpty(this.birthday)) {
            request.birthday = this.birthday;
        }
        if (this.gender >= 0) {
            // Gender is sent as its decimal string, so 2 becomes "2".
            request.gender = this.gender + "";
        }
        request.username = AccountPreferences.getUsername(this.activity);
        request.token = AccountPreferences.getLoginToken(this.activity);
        try {
            userInfo = new ModifyUserInfoRequest(request).execute();
        } catch (Exception e) {
            // A thrown request is logged and leaves userInfo null, which takes the failure path
            // below.
            LogUtils.error("" + e, e);
        }
        Message msg = this.activity.handler.obtainMessage();
        // Anything but error code "0" is a failure. The server message is URL-decoded as UTF-8;
        // with no response at all, a fixed failure text is used. If decoding throws, msg.obj stays
        // null.
        if (userInfo == null || !"0".equals(userInfo.errorCode)) {
            try {
                if (userInfo != null) {
                    msg.obj = URLDecoder.decode(userInfo.message, "UTF-8");
                } else {
                    msg.obj = "修改用户信息失败";
                }
            } catch (Exception e2) {
                LogUtils.error("" + e2, e2);
            }
            msg.what = 258;
            this.activity.handler.sendMessage(msg);
            return;
        }
        // The refetch may return null, and then 259 carries null and the handler saves nothing.
        // The submitted birthday and gender override the fetched values, while the nickname is
        // kept as fetched.
        UserInfo localUserInfo = new UserInfoFetcher(this.activity.getApplicationContext()).fetch();
        if (localUserInfo != null) {
            if (!TextUtils.isEmpty(this.birthday)) {
                localUserInfo.birthday = this.birthday;
            }
            if (this.gender >= 0) {
                localUserInfo.gender = this.gender + "";
            }
        }
        msg.what = 259;
        msg.obj = localUserInfo;
        this.activity.handler.sendMessage(msg);
    }
}
