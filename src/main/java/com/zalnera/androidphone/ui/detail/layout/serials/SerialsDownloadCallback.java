/*
 * Connects the episode grid to a SerialsDownloadManager. It either deletes a download and lowers
 * the shown remaining count, or starts a download with the show's detail, page index and video
 * list. Whichever method runs first creates the manager on the view, and both methods then share
 * it.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;

/**
 * Callback implementation for serials download operations
 */
class SerialsDownloadCallback implements SerialsCallback {


    final DramaSerialsDownloadView downloadView;

    final ChannelDetail videoModel;

    SerialsDownloadCallback(DramaSerialsDownloadView dramaSerialsDownloadView,
                            ChannelDetail videoModel) {
        this.downloadView = dramaSerialsDownloadView;
        this.videoModel = videoModel;

    }

    /**
     * Handle download update request
     */
    @Override
    public void onDownloadUpdated(VideoItem selectedVideo) {

        if (downloadView.downloadManager == null) {
            downloadView.downloadManager = new SerialsDownloadManager(downloadView.context);
        }

        // Delete an existing download
        downloadView.downloadManager.deleteDownload(selectedVideo);
        // The badge counts down and hides at zero. For example, a count of 1 becomes 0 and its
        // text is cleared and made invisible, while 3 becomes 2 and shows "2". A count already at
        // 0 stays at 0.
        if (downloadView.remainingCount > 0) {
            downloadView.remainingCount--;
            if (downloadView.remainingCount > 0) {
                downloadView.countText.setVisibility(View.VISIBLE);
                downloadView.countText.setText(downloadView.remainingCount + "");
            } else {
                downloadView.countText.setVisibility(View.INVISIBLE);
                downloadView.countText.setText("");
            }
        } else {
            downloadView.countText.setVisibility(View.INVISIBLE);
            downloadView.countText.setText("");
        }
    }

    /**
     * Handle download request
     */
    @Override
    public void onDownloadRequested(VideoItem selectedVideo,
                                    DownloadDoneCallback callback) {

        if (downloadView.downloadManager == null) {
            downloadView.downloadManager = new SerialsDownloadManager(downloadView.context);
        }
        ChannelDetail thisVideoModel = videoModel;

        // Without a channel detail, a minimal one is built from the selected video's vid and
        // title; if that video is null, the detail stays empty.
        if (videoModel == null) {
            thisVideoModel = new ChannelDetail();
            if (selectedVideo != null) {
                thisVideoModel.setVid(selectedVideo.vid);
                thisVideoModel.setTitle(selectedVideo.title);
            }
        }

        // The caller's done-callback is wrapped together with this object in a
        // DownloadRequestCallback.
        downloadView.downloadManager.download(thisVideoModel, selectedVideo, downloadView.pageIndex,
                downloadView.videoList, new DownloadRequestCallback(this, callback));

    }

}
