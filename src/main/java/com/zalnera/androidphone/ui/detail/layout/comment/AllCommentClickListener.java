/*
 * Serves both as the click handler of the all-replies control and as the panel's close listener. A
 * click builds the DramaAllReplysView once, loads the comment into it and hands it to the view's
 * listener as pressed; closing hands the same panel back as released.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.view.View;

import com.zalnera.androidphone.ui.detail.listener.CloseListener;

/**
 * "All replies" opens the comment's reply panel over the page; closing the panel takes it away.
 */
class AllCommentClickListener implements View.OnClickListener, CloseListener {

    final ShowAllCommentView view;

    AllCommentClickListener(ShowAllCommentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // With no comment or no listener a click does nothing and no panel is made.
        if (view.comment == null || view.listener == null) {
            return;
        }
        // The panel is made once and kept on the view, so later clicks reuse it and only refill it
        // through setData.
        if (view.replysView == null) {
            view.replysView = new DramaAllReplysView(view.context, view.callback);
            view.replysView.setCloseListener(this);
        }
        view.replysView.setData(view.comment);
        view.listener.onViewPressed(view.replysView);
    }

    @Override
    public void onClose() {
        // Hands back the same panel object that the click handed over.
        view.listener.onViewReleased(view.replysView);
    }
}
