/*
 * Shows a download visually by flying a copy of a cell. The copy is placed over the tapped cell in
 * the activity's content frame and slid toward the target view. It is removed once the slide ends.
 * All positions are taken in window coordinates and made relative to the content frame.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Flies a copy of a tapped episode cell from where the cell is to the download count.
 */
class DownloadAnimator {

    static final int DURATION = 500;

    final View target;

    DownloadAnimator(View target) {
        this.target = target;
    }

    /** Shows copy over anchor and moves it onto the target, then takes it away. */
    void animate(final View copy, View anchor) {
        // The content frame is reached through the Activity, so a context that is not an Activity
        // gives no animation.
        if (copy == null || anchor == null || !(target.getContext() instanceof Activity)) {
            return;
        }
        final ViewGroup root = (ViewGroup) ((Activity) target.getContext()).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // Subtracting the frame's origin turns window coordinates into margins inside it. An
        // anchor at (100,400) in a frame at (0,75) gets margins (100,325).
        root.getLocationInWindow(origin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.max(anchor.getWidth(), 1), Math.max(anchor.getHeight(), 1));
        params.leftMargin = from[0] - origin[0];
        params.topMargin = from[1] - origin[1];
        // addView needs the copy to have no parent yet, so the caller must pass a detached view.
        root.addView(copy, params);
        // The translation is relative to the start. A target at (600,80) from (100,400) moves by
        // (500,-320).
        Animation move = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
        move.setDuration(DURATION);
        move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted, so it runs after this animation callback returns, not
                // during it.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(copy);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        copy.startAnimation(move);
    }
}
