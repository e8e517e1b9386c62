/*
 * Result listener for the uploading dialog. On success it ends the activity with RESULT_OK through
 * finishWithResult; failures do nothing here.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Activity;

class UploadResultHandler implements UploadResultListener {
    final VideoUploadActivity activity;

    UploadResultHandler(VideoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess() {
        activity.finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void onUploadFailure(String msg) {
    }
}
