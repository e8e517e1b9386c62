/*
 * Share callback for the season view. It reports each share outcome through
 * ShareDialog.showShareResult with the view's context and passes along the first two result
 * values; OAuth results produce no action.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;

class ShareResultListener implements ShareCallback {
    final LiveSeasonView seasonView;

    ShareResultListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onOAuthResult(int n, String s) {
    }

    @Override
    public void onShareResult(int t, int n, String s) {
        ShareDialog.showShareResult(this.seasonView.context, t, n);
    }
}
