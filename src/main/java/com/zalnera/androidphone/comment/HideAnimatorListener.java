/*
 * When a hide animation ends, removes a SendCommentView's scaled image from layout and stops its
 * user area taking clicks; any exception there is only logged.
 */
package com.zalnera.androidphone.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalnera.android.util.LogUtils;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final SendCommentView view;

    HideAnimatorListener(SendCommentView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator a) {
        try {
            view.scaleImage.setVisibility(View.GONE);
            view.userLayout.setClickable(false);
        } catch (Exception e) {
            LogUtils.error("srop animation ==>jdoe");
        }
    }
}
