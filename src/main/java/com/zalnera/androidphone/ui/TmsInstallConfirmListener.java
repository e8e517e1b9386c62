/*
 * Answers the dialog's confirm by opening a market page with ACTION_VIEW; cancelling does nothing.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.SimpleDialog;

/**
 * "Install now" in the security-app prompt: opens the market page of the phone-security app.
 */
class TmsInstallConfirmListener implements SimpleDialog.OnCustomDialogListener {
    final SettingsActivity activity;

    TmsInstallConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.qqpimsecure"));
        // When no app handles market links, startActivity throws. The error is only logged, so the
        // tap has no visible effect and the settings screen keeps running.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("no market to install the security app: " + e);
        }
    }

    @Override
    public void onCancel() {}
}
