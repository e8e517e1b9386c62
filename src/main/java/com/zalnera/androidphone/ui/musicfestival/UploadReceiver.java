/*
 * Turns upload service events into updates on an UploadingDialog. Progress moves the dialog's bar,
 * while errors, completion and cancellation dismiss the dialog and show a toast. The dialog is
 * held by a weak reference, so the receiver does not keep a closed dialog alive, and each path
 * first checks that reference and the dialog's context. handleProgress holds the shared logic and
 * treats the progress value as a code: below zero means failure and 100 or more means success.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.Context;

import com.zalnera.android.upload.AbstractUploadReceiver;
import com.zalnera.android.upload.UploadRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

class UploadReceiver extends AbstractUploadReceiver {
    private WeakReference<UploadingDialog> dialogRef = null;
    public UploadReceiver(UploadingDialog uploadingDialog) {
        dialogRef = new WeakReference<UploadingDialog>(uploadingDialog);
    }

    /**
     * Any exception from the string lookup or the toast is swallowed, so a failed message never
     * interrupts event handling.
     */
    private void showToastRes(int msgRes) {
        if (dialogRef != null && dialogRef.get() != null) {
            Context context = dialogRef.get().getContext();
            if (context != null) {
                try {
                    String msg = context.getString(msgRes);
                    ToastUtil.showShortMsg(context, msg);
                } catch (Exception e) {
                }
            }
        }
    }

    private void handleProgress(int progress, String msg) {
        if (dialogRef == null || dialogRef.get() == null || dialogRef.get().getContext() == null) {
            return;
        }
        // Errors arrive as -1 from onUploadError; a value of 40 only updates the bar, and 100 from
        // onUploadCompleted takes the success branch.
        if (progress < 0) {
            // Dismissal is wrapped so that a failure there still lets the listener and the toast
            // run.
            try {
                dialogRef.get().dismiss();
            } catch (Exception e) {
                LogUtils.error("janedoe upload dialog dismiss error : " + e);
            }
            if (dialogRef.get().uploadListener != null) {
                dialogRef.get().uploadListener.onUploadFailure(msg);
            }
            showToastRes(R.string.upload_upload_failed);
        } else if (progress < 100) {
            dialogRef.get().setProgress(progress);
        } else {
            try {
                dialogRef.get().dismiss();
            } catch (Exception e) {
                LogUtils.error("janedoe upload dialog dismiss error2 : " + e);
            }
            if (dialogRef.get().uploadListener != null) {
                dialogRef.get().uploadListener.onUploadSuccess();
            }
            showToastRes(R.string.upload_finished);
        }
    }

    @Override
    public void onUploadInited(UploadRequest uploadRequest) {
    }

    @Override
    public void onUploadError(UploadRequest uploadRequest, Throwable e) {
        LogUtils.error("janedoe receiver upload error : " + e);
        handleProgress(-1, "视频上传失败，请重试");
    }

    @Override
    public void onUploadProgress(UploadRequest uploadRequest) {
        if (uploadRequest != null) {
            // Logs only at multiples of 25, but every progress value still reaches the dialog.
            if (uploadRequest.getUploadProgress() % 25 == 0) {
                LogUtils.error("janedoe receiver upload progress " + uploadRequest.getUploadProgress());
            }
            handleProgress(uploadRequest.getUploadProgress(), "");
        }
    }

    @Override
    public void onUploadCanceled(UploadRequest uploadRequest) {
        LogUtils.error("janedoe receiver upload onCancel");
        // Cancellation dismisses the dialog and shows a toast but does not call the result
        // listener.
        if (dialogRef != null && dialogRef.get() != null) {
            try {
                dialogRef.get().dismiss();
            } catch (Exception e) {
                LogUtils.error("janedoe upload dialog dismiss error3 : " + e);
            }
            showToastRes(R.string.upload_has_been_canceled);
        }
    }

    @Override
    public void onUploadCompleted(UploadRequest uploadRequest) {
        if (uploadRequest != null) {
            LogUtils.error("janedoe receiver upload onCompleted ");
            handleProgress(100, "");
        }
    }
}
