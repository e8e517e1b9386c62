/*
 * Builds and shows one alert dialog for a single upload request, with the file's name in the
 * message. The positive button hands the request to UploadRetryListener and the negative button
 * hands it to UploadGiveUpListener. The caller may also add a listener for the back key.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalnera.android.upload.UploadRequest;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Offers to send again an upload that did not finish (the app was closed or the upload failed):
 * retry queues it with the upload service again, give up drops it.
 */
public class UploadRetryHelper {

    public void showRetryDialog(Activity activity, UploadRequest request) {
        // With no cancel listener, backing out of the dialog leaves the request as it is: neither
        // retried nor stopped.
        showRetryDialogWithCancel(activity, request, null);
    }

    /** cancelListener hears the dialog cancelled with the back key (neither button pressed). */
    public void showRetryDialogWithCancel(Activity activity, UploadRequest request,
            DialogInterface.OnCancelListener cancelListener) {
        // The message's format argument is the file name taken from the request's file path.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.ugc_upload_retry_title)
                .setMessage(activity.getString(R.string.ugc_upload_retry_message,
                        UploadRequest.getFileName(request.getFilePath())))
                .setPositiveButton(R.string.ugc_upload_retry, new UploadRetryListener(activity, request))
                .setNegativeButton(R.string.ugc_upload_give_up, new UploadGiveUpListener(activity, request));
        // Without a listener the builder's own cancel behaviour is kept.
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        builder.show();
    }
}
