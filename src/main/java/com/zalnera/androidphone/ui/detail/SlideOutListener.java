/*
 * Tears down a panel once its slide-out animation ends, working on the activity's popupContainer.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * When a panel has slid out, it leaves the page and the panel area is hidden.
 */
class SlideOutListener implements Animation.AnimationListener {

    final ChannelDetailActivity activity;
    final View view;

    SlideOutListener(ChannelDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The order matters: the finished animation is dropped, the panel is removed, and then the
        // container is hidden.
        activity.popupContainer.clearAnimation();
        activity.popupContainer.removeView(view);
        // The container is hidden after every slide-out, whatever other children it still holds.
        activity.popupContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
