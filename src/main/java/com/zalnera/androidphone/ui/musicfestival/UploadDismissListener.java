/*
 * Cleans up when the uploading dialog is dismissed. It unregisters the hint controller's upload
 * listener if one exists, then re-enables the cancel button with its normal label, undoing what
 * UploadCancelCallback set.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.DialogInterface;

import com.zalnera.android.util.LogUtils;

class UploadDismissListener implements DialogInterface.OnDismissListener {
    final UploadingDialog uploadDialog;

    UploadDismissListener(UploadingDialog uploadDialog) {
        this.uploadDialog = uploadDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.error("janedoe upload dialog cancel --> ");
        if (uploadDialog.hintController != null) {
            uploadDialog.hintController.unregisterUploadListener(uploadDialog.getContext());
        }
        uploadDialog.cancelButton.setEnabled(true);
        uploadDialog.cancelButton.setText("取消上传");
    }
}
