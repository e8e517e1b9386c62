/*
 * CommentSender calls exactly one method per request, on the main thread; onError gets -1 when no
 * server code came.
 */
package com.zalnera.android.data.commentsv3;

import com.zalnera.android.data.commentsv3.model.CommentResult;

/** Told how a comment request ended, on the thread that ran it. */
public interface CommentCallback {
    void onSuccess(CommentResult result);

    void onError(int errorCode);
}
