/*
 * Empties both fields in one step, so a stored password is never left standing against a different
 * username.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Clears the username, and with it the password that belonged to it, and puts the cursor in the
 * username field.
 */
class UsernameClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    UsernameClearClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.usernameInput.setText("");
        this.activity.passwordField.setText("");
        this.activity.usernameInput.requestFocus();
    }
}
