/*
 * Stops the surrounding list from stealing a held touch on a vote option.
 */
package com.zalnera.androidphone.ui.detail.layout.topic;

import android.view.MotionEvent;
import android.view.View;

/**
 * While an option of the vote is held, the list around it may not take the touch for scrolling,
 * so the circle can fill.
 */
class TopicTouchListener implements View.OnTouchListener {

    final DramaTopicVoteView view;

    TopicTouchListener(DramaTopicVoteView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            int action = event.getAction();
            // Down and move keep the parent from intercepting. Up and cancel release it, so the
            // list can scroll again.
            v.getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE);
        }
        // Returns false, so the option itself still receives and handles the touch.
        return false;
    }
}
