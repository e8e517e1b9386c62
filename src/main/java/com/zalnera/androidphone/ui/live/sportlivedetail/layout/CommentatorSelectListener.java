/*
 * Passes the index chosen in the dialog on to the season view's playCommentator; the index is the
 * row's position in the commentator list.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.DialogInterface;

/** A commentator chosen in the dialog: his stream plays. */
class CommentatorSelectListener implements DialogInterface.OnClickListener {
    final LiveSeasonView seasonView;

    CommentatorSelectListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        seasonView.playCommentator(which);
    }
}
