/*
 * Finishes the VideoUploadActivity when its dialog is cancelled; the activity hands it to the
 * pending-upload retry dialog shown on back press.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
    final VideoUploadActivity activity;

    ActivityCancelListener(VideoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
