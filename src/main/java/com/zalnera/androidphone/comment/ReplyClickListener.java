/*
 * Handles the send button of the comment dialog. With a network available, it trims the text,
 * rejects empty input, keeps a ten-second gap since the last send and refuses replies to a comment
 * still under review. Otherwise it sends a reply or a top-level comment through CommentSender with
 * a SendCallback. It then adds a local copy through the presenter at once, clears the input,
 * closes the dialog and stamps the send time. The presenter, input and reply targets are fixed
 * when the dialog opens.
 */
package com.zalnera.androidphone.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class ReplyClickListener implements View.OnClickListener {
    final CommentPresenter presenter;
    final EditText input;
    final boolean isReply;
    final Comment replyCommon, mComment;

    ReplyClickListener(CommentPresenter presenter, EditText input, boolean isReply, Comment replyCommon, Comment mComment) {
        this.presenter = presenter;
        this.input = input;
        this.isReply = isReply;
        this.replyCommon = replyCommon;
        this.mComment = mComment;
    }

    @Override
    public void onClick(View v) {
        if (DetailHelper.checkNetwork(presenter.context)) {
            final String content = input.getText().toString().trim();
            long diffTime = System.currentTimeMillis() - presenter.lastSendTime;
            LogUtils.error("comment: diffTime-" + diffTime + "lastSendTime: " + presenter.lastSendTime);
            // A clock set back gives a negative difference, which is then treated as a full ten
            // seconds so sending is not blocked.
            if (diffTime < 0) {
                diffTime = 10 * 1000;
            }
            if (TextUtils.isEmpty(content)) {
                ChannelDetailToastUtil.showCustomToast(presenter.context, presenter.context.getString(R.string.send_null), 0, true);
            } else if (presenter.lastSendTime != -1 && diffTime < 10 * 1000) {
                // Seconds left, rounded up by integer division: 3.4 s elapsed gives 3400 / 1000 =
                // 3, so 10 - 3 = 7.
                int waitTime = 10 - (int) (diffTime / 1000);
                ChannelDetailToastUtil.showCustomToast(presenter.context, presenter.context.getString(R.string.send_comment_too_fast, waitTime), 0, true);
            } else {
                SendCallback sendCallback = new SendCallback(this, content);
                if (isReply) {
                    if (replyCommon != null && replyCommon.isChecking()) {
                        ChannelDetailToastUtil.showCustomToast(presenter.context, presenter.context.getString(R.string.comment_checking), 0, true);
                        return;
                    }
                    CommentSender commentSender = new CommentSender();
                    // The parent id sent is the target's parentId when that is set and non-zero,
                    // otherwise the target's own id; for example, parentId 0 and id 55 sends "55".
                    commentSender.sendReply(presenter.context, "zalnera", presenter.programId, AccountPreferences.getLoginToken(presenter.context), AccountPreferences.getUsername(presenter.context)
                            , replyCommon != null ? "" + replyCommon.getId() : null, replyCommon != null && replyCommon.getUser() != null ? replyCommon.getUser().getUsername() : null
                            , replyCommon != null && replyCommon.getUser() != null ? replyCommon.getUser().getNickName() : null, replyCommon != null ? (replyCommon.getParentId() != null && replyCommon.getParentId() != 0) ? "" + replyCommon.getParentId() : (replyCommon.getId() == null ? null : "" + replyCommon.getId()) : null,
                            content, sendCallback);
                } else {
                    // send call
                    CommentSender commentSender = new CommentSender();
                    commentSender.sendComment(presenter.context, "zalnera", presenter.programId, AccountPreferences.getLoginToken(presenter.context), AccountPreferences.getUsername(presenter.context), content, sendCallback);
                }
                // The local copy is added as soon as the request starts, without waiting for the
                // server; SendCallback only reports the outcome.
                presenter.addComment(content, isReply, replyCommon, mComment);
                input.setText("");
                presenter.replyDialog.dismiss();
                // Stamped on the static field, so the ten-second gap applies across all
                // presenters.
                presenter.lastSendTime = System.currentTimeMillis();
                if (!isReply) {
                    if (presenter.view != null)
                        presenter.view.onCommentSent();
                }
            }
        }
    }
}
