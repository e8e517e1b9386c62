/*
 * Consumes touches for the login screen's progress cover.
 */
package com.zalnera.androidphone.ui.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on the progress cover, so the form under it can't be used while a login runs.
 */
class ProgressTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    ProgressTouchListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so neither the cover's own handling nor the views
        // under it see it.
        return true;
    }
}
