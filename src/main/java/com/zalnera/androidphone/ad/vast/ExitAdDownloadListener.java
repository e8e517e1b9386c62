/*
 * Completes an exit ad's background material download. On success it marks the bundle as having
 * material and saves it again through saveExitAdInfo, so a later exit ad load finds it ready.
 * onFailure is not overridden, and no handler message is sent.
 */
package com.zalnera.androidphone.ad.vast;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener.SimpleOnDownloadListener;
import com.zalnera.android.util.LogUtils;

class ExitAdDownloadListener extends SimpleOnDownloadListener {

    final ExitAdFetchTask fetchTask;
    final AdItem adItem;
    final AdBundle adInfo;

    ExitAdDownloadListener(final ExitAdFetchTask fetchTask,
            final AdItem adItem, final AdBundle adInfo) {
        this.fetchTask = fetchTask;
        this.adItem = adItem;
        this.adInfo = adInfo;
    }

    @Override
    public void onSuccess(int id) {
        adInfo.hasMaterial = true;
        fetchTask.owner.saveExitAdInfo(adInfo);
    }

    @Override
    public void onTaskAdd(int newId) {
        LogUtils.info("adlog: start download file " + adItem.getUrl()
                + ", task id is " + newId);
        // Registers an ExitAdNotificationHandler for the new task id, as the other ad listeners
        // do.
        DownloadManager.getInstance(fetchTask.owner.context)
                .setNotificationHandler(newId,
                        new ExitAdNotificationHandler(this));
    }
}
