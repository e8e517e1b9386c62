/*
 * Attached to the popup's hide animation, of which only the end matters. At that point the
 * container is hidden and its views are dropped, so the next popup starts from an empty container.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;
import android.view.animation.Animation;

/** When the popup has slid out, its container goes and is emptied. */
class PopupHideListener implements Animation.AnimationListener {
    final LiveDetailFragment fragment;

    PopupHideListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is detached before the visibility change, so the container no
        // longer carries it.
        fragment.popupContainer.clearAnimation();
        fragment.popupContainer.setVisibility(View.GONE);
        fragment.popupContainer.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
