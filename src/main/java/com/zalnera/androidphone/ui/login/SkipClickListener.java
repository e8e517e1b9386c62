/*
 * Calls the same finishEditing that FinishClickListener uses when no profile field is filled in,
 * so skipping and finishing empty end alike.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Skips the profile after registering: nothing is sent and the screen finishes as done.
 */
class SkipClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    SkipClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishEditing();
    }
}
