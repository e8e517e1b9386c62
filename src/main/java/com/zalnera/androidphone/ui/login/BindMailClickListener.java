/*
 * Checks the typed address against Android's email pattern and stores it on the activity. It then
 * builds the bind request from the stored username and login token and disables the bind button
 * before calling BoundMailActivity.bindMail. BoundMailHandler enables the button again when the
 * answer arrives.
 */
package com.zalnera.androidphone.ui.login;

import android.util.Patterns;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.bind.BindInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Binds the typed address to the signed-in account; an address that is not one shows the error
 * tip instead.
 */
class BindMailClickListener implements View.OnClickListener {
    final BoundMailActivity activity;

    BindMailClickListener(BoundMailActivity boundMailActivity) {
        this.activity = boundMailActivity;
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are dropped before the check, so an address typed with
        // surrounding spaces still passes.
        String email = this.activity.mailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            this.activity.tipsText.setText(R.string.mail_invalid);
            this.activity.tipsText.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.email = email;
        BindInfo info = new BindInfo();
        info.username = AccountPreferences.getUsername(this.activity);
        info.token = AccountPreferences.getLoginToken(this.activity);
        info.email = email;
        // Disabled to keep a second request from starting while one is running.
        this.activity.bindButton.setEnabled(false);
        this.activity.bindMail(info);
    }
}
