/*
 * Listener for one team picture upload, which keeps a skipped upload (onUploadCancel) apart from a
 * failed one (onUploadError).
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

/**
 * The team picture's upload: its address on the server, an error (the status and the answer), or
 * nothing sent because there was no picture.
 */
public interface UploadCallback {

    void onUploadSuccess(String picUrl);

    void onUploadError(int code, String resp);

    void onUploadCancel();
}
