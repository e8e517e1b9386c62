/*
 * Shows the about screen's progress dialog first, then starts its update check.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * A long press on the logo checks the app's units (common, server lists, player, SDK) for newer
 * versions, under a progress dialog.
 */
class LogoLongClickListener implements View.OnLongClickListener {
    final AboutUsActivity activity;

    LogoLongClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showProgressDialog();
        activity.checkUpdate();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
