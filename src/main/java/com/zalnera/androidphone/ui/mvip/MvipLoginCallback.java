/*
 * Turns a login-task result into an MVIP grant: only success with a non-null user leads to
 * onMvipGranted, and any other outcome does nothing.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;

import com.zalnera.android.data.model.UserInfo;
import com.zalnera.androidphone.ui.login.LoginCallback;

final class MvipLoginCallback implements LoginCallback {
    final Context context;
    final MvipCallback callback;

    MvipLoginCallback(Context context, MvipCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    public void onLoginResult(boolean isSuccess, String errorMessage, UserInfo info) {

        if (isSuccess && info != null) {
            MvipManager.onMvipGranted(context, callback);
        }
    }

    @Override
    public void onResult(boolean ret, String errorMessage, Object obj) {
        // The cast expects the task's result to be a UserInfo or null, as MvipLoginTask stores
        // Account.parseUserInfo's result there.
        onLoginResult(ret, errorMessage, (UserInfo)obj);
    }
}
