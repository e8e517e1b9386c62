/*
 * Opens the commentator picker for the season view. The first click creates the dialog and stores
 * it on the view, and later clicks show that same dialog again.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class SeasonDialogClickListener implements View.OnClickListener {
    final LiveSeasonView seasonView;
    SeasonDialogClickListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onClick(View v) {
        if (this.seasonView.commentatorDialog == null) {
            this.seasonView.commentatorDialog = new CommentatorDialog(this.seasonView.context, this.seasonView.commentatorOptions, this.seasonView.selectionListener);
            // Attached only once, at creation, so the label refresh runs after every later
            // dismissal too.
            this.seasonView.commentatorDialog.setOnDismissListener(new CommentatorDismissListener(this));
        }
        this.seasonView.commentatorDialog.show();
    }
}
