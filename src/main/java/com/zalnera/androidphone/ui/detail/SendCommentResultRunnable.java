/*
 * Runs on the UI thread after the server accepted a comment. It sets replySent before dismissing
 * the dialog, so the dismiss listener clears the input instead of restoring a draft.
 */
package com.zalnera.androidphone.ui.detail;

import android.widget.Toast;

import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.hebdai.xkj.androidphone.R;

class SendCommentResultRunnable implements Runnable {

    final SendCommentCallback sendCallback;
    final CommentResult result;

    SendCommentResultRunnable(SendCommentCallback sendCallback, CommentResult result) {
        this.sendCallback = sendCallback;
        this.result = result;
    }

    @Override
    public void run() {
        sendCallback.sendClick.commentView.replySent = true;
        sendCallback.sendClick.commentView.replyDialog.dismiss();
        sendCallback.sendClick.commentView.input.setText("");
        // Code 2 shows the pending-review toast, and any other accepted code shows the success
        // toast.
        if (2 == result.getErrorCode()) {
            Toast.makeText(sendCallback.sendClick.commentView.activity, R.string.send_check, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(sendCallback.sendClick.commentView.activity,
                    R.string.send_success, Toast.LENGTH_SHORT).show();
        }

        // 发布评论成功后，手动插入该评论
        if (sendCallback.sendClick.atMode) {
            sendCallback.sendClick.commentView.toAddCommentLayout(sendCallback.content,
                    sendCallback.sendClick.atMode, sendCallback.sendClick.replyComment, sendCallback.sendClick.atComment);
        } else {
            sendCallback.sendClick.commentView.toAddCommentLayout(sendCallback.content,
                    sendCallback.sendClick.atMode, sendCallback.sendClick.replyComment, null);
        }
    }

}
