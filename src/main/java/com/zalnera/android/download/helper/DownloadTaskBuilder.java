/*
 * Carries an item and an optional listener to DownloadManagerHelper.addTask, which reads the
 * package-private fields directly; each setter returns this so calls can be chained.
 */
package com.zalnera.android.download.helper;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.extend.IDownloadListener;

/**
 * An item to download and the listener to tell of it, for DownloadManagerHelper.addTask.
 */
public class DownloadTaskBuilder {

    /**
     * Required: addTask reads it directly.
     */
    DownloadItem item;

    /**
     * May stay null, and then no listener is registered.
     */
    IDownloadListener listener;

    public DownloadTaskBuilder setItem(DownloadItem item) {
        this.item = item;
        return this;
    }

    public DownloadTaskBuilder setListener(IDownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
