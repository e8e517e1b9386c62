/*
 * Receives share callbacks for the detail page and forwards only the final share result to
 * ShareDialog for display.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;

/**
 * Shows how a share from the detail page ended; sign-in results of the share targets are not
 * shown here.
 */
class ShareResultCallback implements ShareCallback {

    final ChannelDetailActivity activity;

    ShareResultCallback(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOAuthResult(int accountAndResult, String from) {
        // the share dialog itself goes on after a sign-in; nothing to show on the page
    }

    @Override
    public void onShareResult(int source, int resultType, String from) {
        // source and resultType go straight to ShareDialog.showShareResult, which picks the
        // message; from is not used.
        ShareDialog.showShareResult(activity, source, resultType);
    }
}
