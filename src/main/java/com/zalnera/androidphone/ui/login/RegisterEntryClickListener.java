/*
 * Starts registration and forwards the login screen's own extras, so whatever the login was opened
 * with reaches registration too.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.view.View;

/**
 * Opens registration under request code 16; a registration that ends with "FAST_PREF" signs in
 * with the new account (LoginActivity.onActivityResult).
 */
class RegisterEntryClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterEntryClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, RegisterActivity.class);
        // getExtras is null when no extras were passed; putExtras is skipped then.
        if (this.activity.getIntent().getExtras() != null) {
            intent.putExtras(this.activity.getIntent().getExtras());
        }
        this.activity.startActivityForResult(intent, 16);
    }
}
