/*
 * Send button handler for the reply dialog. Without network it does nothing. Otherwise it trims
 * the input and checks, in this order: empty text shows a toast, a logged-out user gets the login
 * prompt, and a send within 10 seconds of the last one shows how long to wait. Only then does it
 * send, either a plain comment or, in atMode, a reply to replyComment that may also address
 * atComment's user. lastSendTime is static on DetailCommentView, so the 10-second limit is shared
 * by every comment view in the process.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class SendCommentClickListener implements View.OnClickListener {

    final DetailCommentView commentView;
    final EditText input;
    final boolean atMode;
    /**
     * Must be non-null in atMode, because its checking state and id are read there; atComment may
     * be null.
     */
    final Comment replyComment;
    final Comment atComment;

    SendCommentClickListener(DetailCommentView commentView, EditText input, boolean atMode,
            Comment replyComment, Comment atComment) {
        this.commentView = commentView;
        this.input = input;
        this.atMode = atMode;
        this.replyComment = replyComment;
        this.atComment = atComment;
    }

    @Override
    public void onClick(View v) {
        if (DetailHelper.checkNetwork(commentView.getContext())) {

            String comment = input.getText().toString().trim();

            // 限流控制
            long diffTime = System.currentTimeMillis() - DetailCommentView.lastSendTime;
            LogUtils.error("comment: diffTime-" + diffTime + "lastSendTime: "
                    + DetailCommentView.lastSendTime);
            // A negative difference (the clock moved back) is treated as exactly 10 seconds, which
            // passes the limit check below.
            if (diffTime < 0)
                diffTime = 10 *1000;

            if (TextUtils.isEmpty(comment)) {
                Toast.makeText(commentView.getContext(), R.string.send_null, Toast.LENGTH_SHORT)
                        .show();
            } else if (!AccountPreferences.getLogin(commentView.getContext())) {
                DetailHelper.showLoginPrompt((Activity) commentView.activity,
                        commentView.activity.getString(R.string.dialog_title),
                        commentView.activity.getString(R.string.detail_if_login),
                        1);
            } else if (DetailCommentView.lastSendTime != -1 && diffTime < 10 * 1000) {
                // Integer division rounds down, e.g. diffTime 3500 ms gives 3 and a 7 second wait
                // message.
                int waitTime = 10 - (int) (diffTime/1000);
                Toast.makeText(
                        commentView.getContext(),
                        commentView.activity.getResources().getString(R.string.send_comment_too_fast,waitTime), Toast.LENGTH_SHORT).show();
            } else {
                CommentCallback sendCallback = new SendCommentCallback(this, comment);

                if (atMode) {
                    LogUtils.error("atModel: " + atComment);
                    // 该回复或者at回复处于审核状态时，提示后不再发送
                    if (replyComment.isChecking()
                            || (atComment != null && atComment.isChecking())) {
                        Toast.makeText(commentView.getContext(), R.string.comment_checking,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The mention id, user id and user name are null without an atComment; the
                    // user fields are also null when atComment has no user.
                    new CommentSender().send(
                            commentView.activity,
                            commentView.contentId,
                            commentView.categoryId,
                            AccountPreferences.getLoginToken(commentView.getContext()),
                            AccountPreferences.getUsername(commentView.activity),
                            atComment != null ? atComment.getId() + "" : null,
                            atComment != null && atComment.getUser() != null ? atComment.getUser()
                                    .getId() : null,
                            atComment != null && atComment.getUser() != null ? atComment.getUser()
                                    .getName() : null, replyComment.getId() + "", comment,
                            sendCallback);
                } else {
                    LogUtils.error("comment: postNewState");
                    new CommentSender().send(commentView.activity, commentView.contentId,
                            commentView.categoryId,
                            AccountPreferences.getLoginToken(commentView.getContext()),
                            AccountPreferences.getUsername(commentView.activity), comment,
                            sendCallback);
                }
                // Stamped when the request is issued, not when it succeeds, so a failed send still
                // starts the 10-second window.
                DetailCommentView.lastSendTime = System.currentTimeMillis();
            }
        }
    }
}
