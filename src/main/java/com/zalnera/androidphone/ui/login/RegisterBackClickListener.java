/*
 * Closes the register screen when its back control is tapped, by finishing the activity directly
 * with no check.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
