/*
 * Raises the panel's shown count of running downloads, then passes the news on to an optional
 * further callback.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

/**
 * A download the panel asked for was added: the panel's count of running downloads goes up and
 * the episode's cell is told.
 */
class DownloadRequestCallback implements DownloadStateListener {

    final SerialsDownloadCallback parent;
    final DownloadDoneCallback doneCallback;

    DownloadRequestCallback(SerialsDownloadCallback parent, DownloadDoneCallback doneCallback) {
        this.parent = parent;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onDownloadAdded() {
        DramaSerialsDownloadView downloadView = parent.downloadView;
        // The count is raised locally, not read again from the download store.
        downloadView.remainingCount++;
        // The count is made visible even though it was hidden while it was zero.
        downloadView.countText.setVisibility(View.VISIBLE);
        downloadView.countText.setText(downloadView.remainingCount + "");
        if (doneCallback != null) {
            doneCallback.onDownloadAdded();
        }
    }
}
