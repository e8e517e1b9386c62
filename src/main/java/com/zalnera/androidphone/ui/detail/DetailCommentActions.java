/*
 * Passes comment panel events on to the detail fragment. Show and hide both call sendCommentReply
 * and differ only in its last flag, false or true. Dismiss moves the list to group 19, opens the
 * full comment list when the host is a ChannelDetailActivity, and hides the send view's scale
 * image.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.comment.CommentPanelCallback;

class DetailCommentActions implements CommentPanelCallback {

    final ChannelDetailFragment fragment;

    DetailCommentActions(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.sendCommentReply(false, null, null, false);
    }

    @Override
    public void onHide() {
        fragment.sendCommentReply(false, null, null, true);
    }

    @Override
    public void onDismiss() {
        if (fragment.listView != null) {
            fragment.listView.setSelectedGroup(19);
        }
        // the board's whole comment list comes over the page, where one's own comments are deleted
        if (fragment.getActivity() instanceof ChannelDetailActivity) {
            ((ChannelDetailActivity) fragment.getActivity()).showCommentList(fragment.commentId);
        }
        if (fragment.sendCommentView != null) {
            fragment.sendCommentView.hideScaleImage();
        }
    }
}
