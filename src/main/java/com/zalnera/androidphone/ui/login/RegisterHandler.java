/*
 * Receives results from the register screen's worker tasks on the handler's thread and updates the
 * screen: 257 after a code request, 258 for a registration failure, 259 for success. It holds the
 * screen weakly and drops every message once the screen is gone or finishing, so late replies do
 * nothing. On success it stores the new credentials, clears the saved resend state and starts an
 * automatic login whose listener refers back to this handler.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler {
    WeakReference<RegisterActivity> activityRef = null;

    public RegisterHandler(RegisterActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        if (this.activityRef != null && this.activityRef.get() != null && !((RegisterActivity) this.activityRef.get()).isFinishing()) {
            switch (msg.what) {
                // Code-request reply: the countdown starts whether the request succeeded or not,
                // and the text is toasted. The button is greyed but left enabled, because
                // GetCodeClickListener ignores taps until the timer finishes.
                case 257:
                    ((RegisterActivity) this.activityRef.get()).startCountDown();
                    ((RegisterActivity) this.activityRef.get()).getCodeView.setEnabled(true);
                    ToastUtil.showShortMsg((Context) this.activityRef.get(), msg.obj + "");
                    ((RegisterActivity) this.activityRef.get()).getCodeView.setTextColor(((RegisterActivity) this.activityRef.get()).getResources().getColor(R.color.detail_light_gray));
                    return;
                case 258:
                    ((RegisterActivity) this.activityRef.get()).findViewById(R.id.progress_layout).setVisibility(8);
                    // A missing or empty reason falls back to the generic registration-failure
                    // text.
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj + "")) {
                        msg.obj = ((RegisterActivity) this.activityRef.get()).getString(R.string.registry_failure);
                    }
                    ToastUtil.showShortMsg((Context) this.activityRef.get(), msg.obj + "");
                    return;
                case 259:
                    ((RegisterActivity) this.activityRef.get()).findViewById(R.id.progress_layout).setVisibility(0);
                    // The Bundle carries the phone and password that RegisterTask posted. They are
                    // saved as the account's username and password before the login starts.
                    if (msg.obj instanceof Bundle) {
                        Bundle resp = (Bundle) msg.obj;
                        AccountPreferences.putUsername((Context) this.activityRef.get(), resp.getString("phone"));
                        AccountPreferences.putPassword((Context) this.activityRef.get(), resp.getString("password"));
                    }
                    RegisterActivity.lastSendTime = 0;
                    RegisterActivity.savedPhone = "";
                    PPTVAuth.autoLogin((Context) this.activityRef.get(), new AutoLoginListener(this));
                    return;
                default:
                    return;
            }
        }
    }
}
