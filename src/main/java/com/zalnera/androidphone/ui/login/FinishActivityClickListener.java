/*
 * Click handler that closes the login activity it was built with, without setting any result of
 * its own.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final LoginActivity activity;

    FinishActivityClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
