package com.zalnera.androidphone.ui.detail.layout.serials;

import com.zalnera.android.data.model.VideoItem;

/**
 * Callback interface for serials download operations
 */
public interface SerialsCallback {
    
    /**
     * Callback for download update/removal action
     */
    void onDownloadUpdated(VideoItem video);
    
    /**
     * Callback for download request
     */
    void onDownloadRequested(VideoItem video, DownloadDoneCallback doneCallback);
}
