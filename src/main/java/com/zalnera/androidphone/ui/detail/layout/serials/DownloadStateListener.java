/*
 * Called once a requested download task is on the download list.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

/**
 * Told by the download manager when the task it was asked for has been added.
 */
public interface DownloadStateListener {

    void onDownloadAdded();
}
