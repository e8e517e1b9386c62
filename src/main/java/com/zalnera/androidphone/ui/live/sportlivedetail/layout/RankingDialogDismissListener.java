/*
 * Click handler for the ranking dialog's close button. It only dismisses the dialog and does not
 * use the ranking view it also holds.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class RankingDialogDismissListener implements View.OnClickListener {
    final LiveRankingView rankingView;
    final RankingDialog dialog;

    RankingDialogDismissListener(RankingDialog dialog, LiveRankingView view) {
        this.dialog    = dialog;
        this.rankingView = view;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
