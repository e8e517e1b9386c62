/*
 * The same Runnable runs twice. First, on a pool thread, it calls post and stores status, answer
 * and url in its fields, then posts itself to the main looper. Second, on the main thread,
 * answered is true and it tells the callback. The fields are written before the post, so the
 * second run sees them.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * One picture upload: sent on a pool thread, then run again on the main thread to tell the
 * callback. Status 1 with an address is success; anything else is the error with the answer.
 */
final class PicUploadTask implements Runnable {
    private final AvatarUploader uploader;
    private final String fileName;
    private final File file;
    private final UploadCallback callback;
    /**
     * Tells the two runs apart: false on the pool thread, true on the main thread.
     */
    private boolean answered;
    private int status;
    /**
     * Starts empty, so an error with no reply reports "" rather than null.
     */
    private String answer = "";
    private String url;

    PicUploadTask(AvatarUploader uploader, String fileName, File file, UploadCallback callback) {
        this.uploader = uploader;
        this.fileName = fileName;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (answered) {
            // Status 1 with an empty url is still reported as an error.
            if (status == 1 && !TextUtils.isEmpty(url)) {
                callback.onUploadSuccess(url);
            } else {
                callback.onUploadError(status, answer);
            }
            return;
        }
        try {
            BaseLocalModel bm = uploader.post(fileName, file);
            // A null result or no body leaves status 0 and url null, which leads to the error
            // path.
            if (bm != null && bm.getData() != null) {
                answer = bm.getData();
                // On HTTP 200 the status and url come from the JSON body. Any other code becomes
                // the status itself, e.g. 500 gives onUploadError(500, body).
                if (bm.getErrorCode() == 200) {
                    JSONObject json = new JSONObject(answer);
                    status = json.optInt("status");
                    url = json.optString("url");
                } else {
                    status = bm.getErrorCode();
                }
            }
        } catch (Exception e) {
            // A JSON parse error after answer was set keeps that answer and status 0.
            LogUtils.error("festival picture upload error " + e);
        }
        // Set even after a failure, so the callback is told exactly once.
        answered = true;
        new Handler(Looper.getMainLooper()).post(this);
    }
}
