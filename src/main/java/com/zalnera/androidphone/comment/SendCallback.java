/*
 * Reports the outcome of sending a comment or reply. Error codes 0 and 2 count as accepted, and
 * the follow-up runs on the UI thread through SendSuccessRunnable, which needs the presenter's
 * context to be an Activity. A transport error or any other code clears the presenter's sending
 * flag and shows a failure toast.
 */
package com.zalnera.androidphone.comment;

import android.app.Activity;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class SendCallback implements CommentCallback {
    final ReplyClickListener replyClick;
    final String content;

    SendCallback(ReplyClickListener replyClick, String content) {
        this.replyClick = replyClick;
        this.content = content;
    }

    @Override
    public void onError(int errorCode) {
        replyClick.presenter.sending = false;
        ChannelDetailToastUtil.showCustomToast(replyClick.presenter.context, replyClick.presenter.context.getString(R.string.send_failure), 0, true);
    }

    @Override
    public void onSuccess(CommentResult result) {
        // result must be non-null, since getErrorCode is called before any check.
        LogUtils.error("comment: onSuccess-" + result.getErrorCode());
        if (result.getErrorCode() == 0 || 2 == result.getErrorCode()) {
            ((Activity) replyClick.presenter.context).runOnUiThread(new SendSuccessRunnable(this, result));
        } else {
            replyClick.presenter.sending = false;
            ChannelDetailToastUtil.showCustomToast(replyClick.presenter.context, replyClick.presenter.context.getString(R.string.send_failure), 0, true);
        }
    }
}
