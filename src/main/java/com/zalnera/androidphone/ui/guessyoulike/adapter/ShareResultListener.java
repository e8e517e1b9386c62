/*
 * Share callback used by all rows of a WonderfullAdapter: OAuth results are ignored, and each
 * share result is shown through ShareDialog.showShareResult with the adapter's context, type and
 * status.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;

class ShareResultListener implements ShareCallback {
    final WonderfullAdapter adapter;
    
    ShareResultListener(WonderfullAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onOAuthResult(int plat, String nickName) {
    }

    @Override
    public void onShareResult(int shareType, int shareStatus, String message) {
        ShareDialog.showShareResult(adapter.context, shareType, shareStatus);
    }
}
