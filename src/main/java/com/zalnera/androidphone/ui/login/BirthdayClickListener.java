/*
 * Click listener that only forwards the birthday tap to
 * RegisterInfoEditActivity.showBirthdayDialog.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Holds the activity it was built with and no other state.
 */
class BirthdayClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    BirthdayClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showBirthdayDialog();
    }
}
