/*
 * Wraps a CommentCallback so that both answers, success and error, are posted to the main looper
 * and passed to the wrapped target there, in the order they were posted.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentResult;

/**
 * Hands a comment request's answer, which arrives on the request's own thread, to a callback on
 * the main thread, where the views it changes live.
 */
public class MainThreadCallback implements CommentCallback {

    /**
     * Bound to the main looper whatever thread builds this object, so every post runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CommentCallback target;

    public MainThreadCallback(CommentCallback target) {
        this.target = target;
    }

    @Override
    public void onSuccess(final CommentResult result) {
        // The result is captured by the runnable; target is called later, after this method has
        // returned, not during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(result);
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        // The error code is passed the same way, so the target never hears an error on the
        // request's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onError(errorCode);
            }
        });
    }
}
