/*
 * Starts Weibo login: logs a click event, creates the activity's SinaLoginHelper on first use and
 * keeps it there, then passes it the chosen LoginItem.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

import com.zalnera.android.data.account.Account;
import com.zalnera.androidphone.ui.login.thirdparty.LoginItem;
import com.zalnera.androidphone.ui.login.thirdparty.SinaLoginHelper;

class LoginSinaClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final LoginItem loginItem;

    LoginSinaClickListener(LoginActivity loginActivity, LoginItem loginItem) {
        this.activity = loginActivity;
        this.loginItem = loginItem;
    }

    @Override
    public void onClick(View view) {
        Account.logEvent(this.activity, "login_click_sina");
        if (this.activity.sinaLoginHelper == null) {
            this.activity.sinaLoginHelper = new SinaLoginHelper(this.activity);
        }
        // Progress is shown only when the client app is installed; otherwise the helper runs with
        // no progress message shown from here.
        if (SinaLoginHelper.isClientInstalled(this.activity)) {
            this.activity.showProgress(true, "正在启动微博...");
        }
        this.activity.sinaLoginHelper.login(this.loginItem);
    }
}
