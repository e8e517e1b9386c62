/*
 * Ties press gestures on comment items to the fragment's emotion popup: pressing a view shows the
 * popup anchored to that view, and releasing dismisses it. Selection, click, start and stop events
 * are ignored.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.view.View;

import com.zalnera.androidphone.ui.detail.listener.ActionListener;

class CommentPopupListener implements ActionListener {
    final FestivalCommentFragment fragment;

    CommentPopupListener(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index, long commentId) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onViewPressed(View view) {
        fragment.emotionPopup.setAnchorView(view);
        fragment.emotionPopup.show();
    }

    @Override
    public void onViewReleased(View view) {
        fragment.emotionPopup.dismiss();
    }

    @Override
    public void onViewClicked(View view) {
    }
}
