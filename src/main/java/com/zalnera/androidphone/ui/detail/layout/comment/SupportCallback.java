/*
 * Takes back a like that the server refused. A null result or a non-zero error code goes to
 * onError. onError does the rollback later, on the main looper. The rollback always changes the
 * comment captured at construction, even if the item view shows another comment by then.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The answer to a like: the item shows the like at once, so only a refused like is taken back
 * (count, mark and icon), on the main thread.
 */
class SupportCallback implements CommentCallback {

    final DramaCommentItemView itemView;
    final Comment comment;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SupportCallback(DramaCommentItemView itemView) {
        this.itemView = itemView;
        // itemView.comment can change before the answer arrives, so the comment is captured here.
        this.comment = itemView.comment;
    }

    @Override
    public void onSuccess(CommentResult result) {
        if (result == null || result.getErrorCode() != 0) {
            // A null result counts as error code -1.
            onError(result == null ? -1 : result.getErrorCode());
        }
    }

    @Override
    public void onError(int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A like that is not set is left alone, so a second error cannot take one off
                // twice.
                if (comment == null || !comment.supported) {
                    return;
                }
                comment.supported = false;
                // The count never goes below zero.
                comment.setSupportCount(Math.max(0, comment.getSupportCount() - 1));
                // The widgets change only while the view still shows this comment.
                if (itemView.comment == comment) {
                    int count = comment.getSupportCount();
                    // A count of 0 shows as empty text, not "0".
                    itemView.supportText.setText(count == 0 ? "" : count + "");
                    itemView.supportImage.setImageResource(R.drawable.good_normal);
                }
            }
        });
    }
}
