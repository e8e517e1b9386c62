/*
 * Runnable posted 500 ms after a gallery like that hides the +1 view, reaching it through the
 * listener chain.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

final class HidePlusOneTask implements Runnable {

    final LikeClickListener owner;

    HidePlusOneTask(LikeClickListener likeClickListener) {
        owner = likeClickListener;
    }

    @Override
    public final void run() {
        owner.owner.owner.plusOneView.setVisibility(View.GONE);
    }
}
