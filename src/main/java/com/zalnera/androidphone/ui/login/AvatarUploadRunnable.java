/*
 * Uploads the file through UserInfoUpdateHelper.fetchByFile and, on success, fetches the profile
 * again with UserInfoFetcher. Either way it posts exactly one message to the activity's handler,
 * so the screen reacts on the handler's thread.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.request.ResponseResult;
import com.zalnera.android.data.request.UserInfoFetcher;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.net.URLDecoder;

/**
 * Uploads the picked avatar. Done: 32 with the fetched profile (33 when the profile could not be
 * fetched); refused or failed: 258 with the message.
 */
class AvatarUploadRunnable implements Runnable {
    final RegisterInfoEditActivity activity;
    final File file;

    AvatarUploadRunnable(RegisterInfoEditActivity registerInfoEditActivity, File file) {
        this.activity = registerInfoEditActivity;
        this.file = file;
    }

    public void run() {
        ResponseResult result = UserInfoUpdateHelper.fetchByFile(this.activity.getApplicationContext(), this.file);
        Message msg = this.activity.handler.obtainMessage();
        // Only errorCode "0" counts as success; a null result is a failure with the stock message.
        if (result == null || !"0".equals(result.errorCode)) {
            msg.what = 258;
            msg.obj = this.activity.getString(R.string.modify_avatar_failed);
            if (result != null && !TextUtils.isEmpty(result.message)) {
                try {
                    // The server's message arrives URL-encoded; if decoding fails, the stock
                    // message already set stays.
                    msg.obj = URLDecoder.decode(result.message, "UTF-8");
                } catch (Exception e) {
                    LogUtils.error("" + e, e);
                }
            }
        } else {
            UserInfo info = new UserInfoFetcher(this.activity.getApplicationContext()).fetch();
            // The upload itself worked even when the profile fetch gives null, which is why that
            // case gets its own code rather than the failure one.
            msg.what = info == null ? 33 : 32;
            msg.obj = info;
        }
        this.activity.handler.sendMessage(msg);
    }
}
