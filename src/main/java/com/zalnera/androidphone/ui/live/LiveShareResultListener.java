/*
 * Forwards share results, with source and result type as received, to ShareDialog.showShareResult
 * on the detail activity so the outcome is shown; OAuth results are ignored.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;

class LiveShareResultListener implements ShareCallback {

    final LiveDetailActivity activity;

    LiveShareResultListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOAuthResult(int accountAndResult, String from) {
    }

    @Override
    public void onShareResult(int source, int resultType, String from) {
        ShareDialog.showShareResult(activity, source, resultType);
    }

}
