/*
 * Tied to one panel view and the activity's popupContainer, it acts only when the animation ends.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * When a panel has slid in over the page, it takes the focus so that back and keys reach it.
 */
class SlideInListener implements Animation.AnimationListener {

    final ChannelDetailActivity activity;
    final View view;

    SlideInListener(ChannelDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation runs on the container, so it is cleared there before the panel takes
        // focus.
        activity.popupContainer.clearAnimation();
        view.requestFocus();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
