/*
 * Starts WeChat login: logs a click event, creates the activity's WeixinLoginHelper on the first
 * click and keeps it on the activity, then passes it the chosen LoginItem.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

import com.zalnera.android.data.account.Account;
import com.zalnera.androidphone.ui.login.thirdparty.LoginItem;
import com.zalnera.androidphone.ui.login.thirdparty.WeixinLoginHelper;

class LoginWxClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final LoginItem loginItem;

    LoginWxClickListener(LoginActivity loginActivity, LoginItem loginItem) {
        this.activity = loginActivity;
        this.loginItem = loginItem;
    }

    @Override
    public void onClick(View view) {
        Account.logEvent(this.activity, "login_click_wx");
        if (this.activity.weixinLoginHelper == null) {
            this.activity.weixinLoginHelper = new WeixinLoginHelper(this.activity);
        }
        // Unlike the QQ path, no progress indicator is shown before the helper runs.
        this.activity.weixinLoginHelper.login(this.loginItem);
    }
}
