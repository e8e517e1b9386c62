/*
 * Runs once a reply panel reports it has been removed. It detaches the panel from replyContainer
 * and starts a 300 ms eased slide on it.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zalnera.androidphone.ui.detail.layout.AllReplysView;
import com.zalnera.androidphone.ui.detail.layout.ReplyRemoveCallback;

class ReplyRemoveAnimator implements ReplyRemoveCallback {

    final DetailCommentView commentView;
    final AllReplysView replyView;

    ReplyRemoveAnimator(DetailCommentView commentView, AllReplysView replyView) {
        this.commentView = commentView;
        this.replyView = replyView;
    }
    
    @Override
    public void onRemoved() {
        commentView.replyContainer.removeView(replyView);

        // X moves from 0 to 1.0 of the parent's width, a full-width slide to the right, while Y
        // stays at 0; setFillAfter keeps the end position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);
        replyView.startAnimation(animation);
    }
}
