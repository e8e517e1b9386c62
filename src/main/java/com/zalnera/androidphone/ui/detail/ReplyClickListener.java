/*
 * Handles taps on the reply bar. Without an activity it does nothing. A logged-out user gets the
 * login prompt instead of a dialog.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class ReplyClickListener implements View.OnClickListener {

    final DetailCommentView commentView;

    ReplyClickListener(DetailCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        if (null == commentView.activity) {
            return;
        }
        if (!AccountPreferences.getLogin(commentView.getContext())) {
            DetailHelper.showLoginPrompt((Activity)
                            commentView.activity,
                    commentView.activity.getString(R.string.dialog_title),
                    commentView.activity.getString(R.string.detail_if_login),
                    1);
        } else {
            // reply_edit opens the reply dialog with false and emoji_btn opens it with true; taps
            // from any other view id do nothing.
            if (v.getId() == R.id.reply_edit) {
                commentView.showReplyDialog(false);
            } else if (v.getId() == R.id.emoji_btn) {
                commentView.showReplyDialog(true);
            }
        }
    }
}
