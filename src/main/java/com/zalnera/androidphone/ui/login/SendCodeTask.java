/*
 * Requests a verification code for a phone number on a worker thread, and always posts message 257
 * with a text to the calling screen's handler. It serves both the register and bound-phone
 * screens, taking the handler from whichever screen constructs it.
 */
package com.zalnera.androidphone.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.zalnera.android.data.request.ResponseResult;
import com.zalnera.android.data.request.SendCodeParam;
import com.zalnera.android.data.request.SendCodeRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLDecoder;

class SendCodeTask implements Runnable {
    final String phone;
    final Activity activity;
    final Handler handler;

    SendCodeTask(RegisterActivity registerActivity, String str) {
        this.activity = registerActivity;
        this.handler = registerActivity.handler;
        this.phone = str;
    }

    SendCodeTask(BoundPhoneActivity boundPhoneActivity, String str) {
        this.activity = boundPhoneActivity;
        this.handler = boundPhoneActivity.handler;
        this.phone = str;
    }

    public void run() {
        SendCodeParam codeMessageRequest = new SendCodeParam(this.activity, this.phone);
        // The same fixed code type is requested from both screens.
        codeMessageRequest.codeType = "pptvzc";
        // The text starts as the generic failure string. It becomes the success string only on
        // error code "0", or the URL-decoded server message when one is present. An exception
        // keeps whatever text was set last.
        String msg = this.activity.getString(R.string.getcode_err);
        try {
            ResponseResult userInfo = new SendCodeRequest(codeMessageRequest).execute();
            if (userInfo != null) {
                if ("0".equals(userInfo.errorCode)) {
                    msg = this.activity.getString(R.string.getcode_ok);
                    // A tracking event is recorded on success, for either screen.
                    BipTracker.track(this.activity, "bound");
                } else if (!TextUtils.isEmpty(userInfo.message)) {
                    msg = URLDecoder.decode(userInfo.message, "UTF-8");
                }
            }
        } catch (Exception e) {
            LogUtils.error("" + e, e);
        }
        this.handler.sendMessage(this.handler.obtainMessage(257, msg));
    }
}
