/*
 * The retry button hands the request back to UgcUploadService through addUploadRequest.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.UploadException;
import com.zalnera.android.upload.UploadRequest;
import com.zalnera.android.upload.ugc.UgcUploadService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtils;

/**
 * Retry: the unfinished upload goes back to the upload service, which goes on from where it was.
 */
class UploadRetryListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final UploadRequest request;

    UploadRetryListener(Activity activity, UploadRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The application context is used, so the request is queued without holding the
            // activity.
            AbstractUploadService.addUploadRequest(activity.getApplicationContext(), request, UgcUploadService.class);
        } catch (UploadException e) {
            // An UploadException's message is shown to the user as a toast. Any other failure is
            // only logged, and the dialog closes without feedback.
            ToastUtils.showToast(activity.getApplicationContext(), e.getMessage(), 0);
        } catch (Exception e) {
            LogUtils.error("retry upload error " + e);
        }
    }
}
