/*
 * Hands the click to the login screen's startThirdPartLogin, the same entry the retry dialog uses
 * after a failed Mvip login.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * The Mvip entry: signs in with this phone's identity and claims Mvip.
 */
class MvipLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    MvipLoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startThirdPartLogin();
    }
}
