/*
 * Loads comment info for one video, meant to run off the UI thread, and posts the result to the
 * view's handler as a message with what set to 0.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;

class PlayInfoFetchTask implements Runnable {

    final DramaSerialsDownloadView downloadView;

    final VideoItem video;

    PlayInfoFetchTask(DramaSerialsDownloadView dramaSerialsDownloadView, VideoItem video) {
        this.downloadView = dramaSerialsDownloadView;
        this.video = video;
    }

    @Override
    public void run() {
        CommentInfoService service = new CommentInfoService();
        CommentInfo commentInfo = service.loadComment(downloadView.getContext(),
                video.getVid() + "");
        // A null result sends nothing, so the handler only ever receives a loaded CommentInfo.
        if (commentInfo != null) {
            downloadView.handler
                    .sendMessage(downloadView.handler.obtainMessage(
                            0, commentInfo));
        }
    }
}
