/*
 * Takes a click on the register screen and performs no action, since onClick is empty.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class RegisterNoOpClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterNoOpClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
    }
}
