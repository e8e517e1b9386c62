/*
 * Starts QQ login from the login screen: shows a progress message, logs a click event, then hands
 * the chosen LoginItem to the activity's QqLoginHelper.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

import com.zalnera.android.data.account.Account;
import com.zalnera.androidphone.ui.login.thirdparty.LoginItem;
import com.zalnera.androidphone.ui.login.thirdparty.QqLoginHelper;

class LoginQqClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final LoginItem loginItem;

    LoginQqClickListener(LoginActivity loginActivity, LoginItem loginItem) {
        this.activity = loginActivity;
        this.loginItem = loginItem;
    }

    @Override
    public void onClick(View view) {
        this.activity.showProgress(true, "正在启动QQ...");
        Account.logEvent(this.activity, "login_click_qq");
        // The helper is created once and stored on the activity, so later clicks reuse the same
        // instance.
        if (this.activity.qqLoginHelper == null) {
            this.activity.qqLoginHelper = new QqLoginHelper(this.activity);
        }
        this.activity.qqLoginHelper.login(this.loginItem);
    }
}
