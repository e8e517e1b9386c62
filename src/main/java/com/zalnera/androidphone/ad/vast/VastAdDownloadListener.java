/*
 * Turns download callbacks for a VAST media file into the VastAd's started flag and local path.
 * For the first ad index only, it also posts a handler message with adIndex in arg1 and the VastAd
 * in obj. The pending message-3 timeout is removed first when needCheckTimeOut is set, which is
 * when prepareVastMaterial armed it. Listeners created for background prefetch, where the
 * first-index flag is false, change only the VastAd and post nothing. When the task is added, a
 * VastAdNotificationHandler is registered for the new task id.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Message;

import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastMediaFile;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener.SimpleOnDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

class VastAdDownloadListener extends SimpleOnDownloadListener {

    final AdPlayManager owner;

    final VastMediaFile vastAd;
    final VastAd vastItem;
    final boolean isFirstAdIndex;
    final boolean needCheckTimeOut;
    final int adIndex;

    VastAdDownloadListener(final AdPlayManager owner,
            final VastMediaFile vastAd, final VastAd vastItem,
            final boolean isFirstAdIndex, final boolean needCheckTimeOut,
            final int adIndex) {
        this.owner = owner;
        this.vastAd = vastAd;
        this.vastItem = vastItem;
        this.isFirstAdIndex = isFirstAdIndex;
        this.needCheckTimeOut = needCheckTimeOut;
        this.adIndex = adIndex;
    }

    @Override
    public void onFailure(int id, int status) {
        vastItem.started = false;
        if (isFirstAdIndex) {
            if (needCheckTimeOut) {
                owner.handler.removeMessages(3);
            }
            Message msg = owner.handler.obtainMessage(
                    2, adIndex, 0,
                    vastItem);
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccess(int id) {
        // The task is looked up by id to get its file name. If the lookup gives null, the ad is
        // marked not started and message 3 is posted instead of 2.
        DownloadInfo task = DownloadHelper.getTask(owner.context, id);
        if (task != null) {
            vastItem.started = true;
            vastItem.localPath = task.mFileName;
            if (isFirstAdIndex) {
                if (needCheckTimeOut) {
                    owner.handler
                            .removeMessages(3);
                }
                Message msg = owner.handler.obtainMessage(
                        2,
                        adIndex, 0, vastItem);
                owner.handler.sendMessage(msg);
            }
        } else {
            vastItem.started = false;
            if (isFirstAdIndex) {
                if (needCheckTimeOut) {
                    owner.handler
                            .removeMessages(3);
                }
                Message msg = owner.handler.obtainMessage(
                        3, adIndex, 0,
                        vastItem);
                owner.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onTaskAdd(int newId) {
        LogUtils.info("adlog: start download file " + vastAd.getUrl()
                + ", task id is " + newId);
        // The notification handler keeps a reference back to this listener and is tied to the new
        // task id.
        DownloadManager.getInstance(owner.context).setNotificationHandler(
                newId, new VastAdNotificationHandler(this));
    }
}
