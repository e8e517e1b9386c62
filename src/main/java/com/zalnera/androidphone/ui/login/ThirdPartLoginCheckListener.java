/*
 * Login button handler that decides whether to log in as a third-party account and passes that
 * choice to doLogin.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;

class ThirdPartLoginCheckListener implements View.OnClickListener {
    final LoginActivity activity;

    ThirdPartLoginCheckListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        boolean isThirdPartLogin = AccountPreferences.isThirdPartLogin(this.activity);
        // Only a third-party login if the typed user is the saved one
        if (isThirdPartLogin && !("" + this.activity.usernameInput.getText().toString()).equals(AccountPreferences.getUsername(this.activity.getApplicationContext()))) {
            isThirdPartLogin = false;
        }
        // Example: with the flag set, alice saved and bob typed, this calls doLogin(false).
        this.activity.doLogin(isThirdPartLogin);
    }
}
