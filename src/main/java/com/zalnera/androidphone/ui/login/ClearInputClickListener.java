/*
 * Click handler that empties the login activity's password field and then gives it focus, so the
 * password can be typed again straight away.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ClearInputClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.passwordField.setText("");
        this.activity.passwordField.requestFocus();
    }
}
