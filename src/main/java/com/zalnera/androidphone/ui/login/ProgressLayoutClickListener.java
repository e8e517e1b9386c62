/*
 * The empty handler is enough: setting it as the cover's click listener makes the cover clickable,
 * so taps stop there and don't reach the views beneath.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Takes clicks on the progress cover, so the form under it can't be used while a change is sent.
 */
class ProgressLayoutClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    ProgressLayoutClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
