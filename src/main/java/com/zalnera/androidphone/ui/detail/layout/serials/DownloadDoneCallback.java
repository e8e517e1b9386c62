/*
 * DownloadRequestCallback calls this after raising the panel's count.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

/**
 * Told when an episode's download has been added to the download list.
 */
public interface DownloadDoneCallback {

    void onDownloadAdded();
}
