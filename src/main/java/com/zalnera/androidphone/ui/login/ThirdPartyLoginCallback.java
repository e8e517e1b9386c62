/*
 * One instance serves every third party, and the type argument tells it which one is answering.
 * Only completion starts network work; error and cancel just hide the progress again.
 */
package com.zalnera.androidphone.ui.login;

import android.os.AsyncTask;

import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.login.thirdparty.LoginItem;
import com.zalnera.androidphone.ui.login.thirdparty.LoginType;

/**
 * Shared by the QQ, Weibo and WeChat buttons: a third party's sign-in goes on to the passport's
 * third-party login, whose result the login screen hears; a failure is shown, a cancel only
 * hides the progress.
 */
class ThirdPartyLoginCallback implements LoginItem {
    final LoginActivity activity;

    ThirdPartyLoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onComplete(LoginType type, String uid, String token, String expiresIn) {
        this.activity.showProgress(true, "正在登录...");
        // A null lifetime becomes an empty string before it reaches the task. THREAD_POOL_EXECUTOR
        // lets the task run alongside other AsyncTasks instead of waiting in the serial queue. The
        // screen is passed twice, as the context and as the callback.
        new ThirdPartyLoginTask(this.activity, type, uid, token, expiresIn == null ? "" : expiresIn, this.activity)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onError(LoginType type, String message) {
        this.activity.showProgress(false, "");
        ToastUtil.showShortMsg(this.activity, message);
    }

    @Override
    public void onCancel(LoginType type) {
        this.activity.showProgress(false, "");
    }
}
