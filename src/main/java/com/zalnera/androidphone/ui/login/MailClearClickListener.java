/*
 * Empties the address field and gives it focus again, so the user can type a new address straight
 * away.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class MailClearClickListener implements View.OnClickListener {
    final BoundMailActivity activity;

    MailClearClickListener(BoundMailActivity boundMailActivity) {
        this.activity = boundMailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mailInput.setText("");
        this.activity.mailInput.requestFocus();
    }
}
