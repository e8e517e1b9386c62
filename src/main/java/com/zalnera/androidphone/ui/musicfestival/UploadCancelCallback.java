/*
 * Cancel check for the uploading dialog. When the dialog has a request and a context, it asks the
 * upload service to stop that request, then disables the cancel button and shows an in-progress
 * label on it. It always returns false.
 */
package com.zalnera.androidphone.ui.musicfestival;

import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.util.LogUtils;

class UploadCancelCallback implements CancelChecker {
    final UploadingDialog uploadingDialog;

    UploadCancelCallback(UploadingDialog uploadingDialog) {
        this.uploadingDialog = uploadingDialog;
    }

    @Override
    public boolean canCancel() {
        // 取消任务
        LogUtils.error("janedoe cancel upload ---- >" + uploadingDialog.request);

        if (uploadingDialog.request != null && uploadingDialog.getContext() != null) {
            AbstractUploadService.stopUploadRequest(uploadingDialog.getContext(), uploadingDialog.request);
            uploadingDialog.cancelButton.setText("取消上传中");
            uploadingDialog.cancelButton.setEnabled(false);
        }
        return false;
    }
}
