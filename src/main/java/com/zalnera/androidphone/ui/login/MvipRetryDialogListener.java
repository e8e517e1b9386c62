/*
 * Each confirm starts a fresh attempt through the screen's startThirdPartLogin.
 */
package com.zalnera.androidphone.ui.login;

import com.zalnera.androidphone.layout.SimpleDialog;

/**
 * The failed Mvip login's dialog: confirming tries the Mvip login again, cancelling leaves the
 * login screen as it is.
 */
class MvipRetryDialogListener implements SimpleDialog.OnCustomDialogListener {
    final LoginActivity activity;

    MvipRetryDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.startThirdPartLogin();
    }

    /**
     * There is nothing to undo on cancel; the screen stays as the failed attempt left it.
     */
    @Override
    public void onCancel() {
    }
}
