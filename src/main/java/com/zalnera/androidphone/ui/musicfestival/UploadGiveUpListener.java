/*
 * The give-up button asks the upload service to stop this request, whichever button index the
 * dialog passes. It calls the service through the application context rather than the activity
 * itself.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.UploadRequest;

/**
 * Give up: the unfinished upload is cancelled and forgotten (its video file stays).
 */
class UploadGiveUpListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final UploadRequest request;

    UploadGiveUpListener(Activity activity, UploadRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AbstractUploadService.stopUploadRequest(activity.getApplicationContext(), request);
    }
}
