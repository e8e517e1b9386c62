package com.zalnera.androidphone.comment;

import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Runs on the UI thread after an accepted send. Code 2 gets a separate toast; the comment was
 * already added locally when it was sent.
 */
class SendSuccessRunnable implements Runnable {
    final SendCallback sendCallback;
    final CommentResult result;

    SendSuccessRunnable(SendCallback sendCallback, CommentResult result) {
        this.sendCallback = sendCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // Assumes replyDialog has been created, which showReplyDialog does before any send can
        // happen.
        sendCallback.replyClick.presenter.sending = true;
        sendCallback.replyClick.presenter.replyDialog.dismiss();
        if (2 == result.getErrorCode()) {
            ChannelDetailToastUtil.showCustomToast(sendCallback.replyClick.presenter.context, sendCallback.replyClick.presenter.context.getString(R.string.send_check), 0, true);
        } else
            ChannelDetailToastUtil.showCustomToast(sendCallback.replyClick.presenter.context, sendCallback.replyClick.presenter.context.getString(R.string.send_success), 0, true);
    }
}
