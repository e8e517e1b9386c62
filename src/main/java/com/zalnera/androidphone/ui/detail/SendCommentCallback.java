/*
 * Handles the server's answer to a comment send. Error code 0 or 2 counts as accepted, and the
 * follow-up UI work runs on the activity's UI thread through SendCommentResultRunnable. onError or
 * any other code clears replySent and shows the send-failure toast.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.widget.Toast;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class SendCommentCallback implements CommentCallback {

    final SendCommentClickListener sendClick;
    final String content;

    SendCommentCallback(SendCommentClickListener sendClick, String content) {
        this.sendClick = sendClick;
        this.content = content;
    }

    @Override
    public void onError(int pErrorCode) {
        sendClick.commentView.replySent = false;
        Toast.makeText(sendClick.commentView.getContext(), R.string.send_failure,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(CommentResult result) {
        LogUtils.error("comment: onSuccess-" + result.getErrorCode());
        // 错误码2表示评论待审核
        if (result.getErrorCode() == 0 || 2 == result.getErrorCode()) {
            ((Activity) sendClick.commentView.activity).runOnUiThread(new SendCommentResultRunnable(this, result));
        } else {
            // Clearing replySent makes the dismiss listener keep the typed text as a draft.
            sendClick.commentView.replySent = false;
            Toast.makeText(sendClick.commentView.getContext(), R.string.send_failure,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
