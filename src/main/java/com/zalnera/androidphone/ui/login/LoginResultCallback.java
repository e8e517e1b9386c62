/*
 * Receives the outcome of a login and either shows the retry dialog with the message, or records
 * the membership as gained, starts services, clears the danmu cache and finishes the activity with
 * the user.
 */
package com.zalnera.androidphone.ui.login;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.androidphone.danmu.DanmuCache;

class LoginResultCallback implements LoginCallback {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void handleLoginResult(boolean z, String str, UserInfo userInfo) {
        this.activity.showProgress(false, "");
        // A success flag that comes without user data is treated as a failure.
        if (!z || userInfo == null) {
            this.activity.showMvipRetryDialog(str);
            return;
        }
        AccountPreferences.setMVipGot(this.activity, true);
        this.activity.startServices();
        DanmuCache.getInstance(this.activity).clear();
        this.activity.finishWithResult(0, str, userInfo);
    }

    @Override
    public void onResult(boolean z, String str, Object obj) {
        handleLoginResult(z, str, (UserInfo) obj);
    }
}
