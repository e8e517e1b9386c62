/*
 * Routes the comment panel's events to the fragment's comment controller and list. Show and hide
 * both open the reply dialog and differ only in the last flag; dismiss scrolls the list to the
 * comments.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;

/**
 * The comment bar: its text opens the comment box, its emotion button the box with the emotions
 * shown; its avatar goes to the comments.
 */
class SendCommentCallback implements com.zalnera.androidphone.comment.CommentPanelCallback {
    final LiveDetailFragment fragment;

    SendCommentCallback(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.commentController.showReplyDialog(false, null, null, false);
    }

    @Override
    public void onHide() {
        fragment.commentController.showReplyDialog(false, null, null, true);
    }

    @Override
    public void onDismiss() {
        if (fragment.listView != null && fragment.listView.getExpandableListAdapter() != null) {
            // TVStationAdapter's last group is always the comments group, so this brings the
            // comments into view.
            fragment.listView.setSelectedGroup(fragment.listView.getExpandableListAdapter().getGroupCount() - 1);
        }
        if (fragment.commentView != null && fragment.commentView.getVisibility() == View.VISIBLE) {
            fragment.commentView.hideScaleImage();
        }
    }
}
