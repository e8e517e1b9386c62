/*
 * Receives download callbacks for one ordinary ad's material and turns them into messages on the
 * owning AdPlayManager's handler. Each outcome is recorded on the AdItem and its AdBundle. For the
 * first ad index, the pending message-3 timeout is cancelled first. The message carries adIndex in
 * arg1 and the bundle in obj. When the download manager adds the task, an AdNotificationHandler is
 * registered for the new task id.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Message;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener.SimpleOnDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

class AdDownloadListener extends SimpleOnDownloadListener {

    final AdPlayManager owner;

    final AdItem adItem;
    final AdBundle adInfo;
    final boolean isFirstAdIndex;
    final int adIndex;

    AdDownloadListener(final AdPlayManager owner, final AdItem adItem,
            final AdBundle adInfo, final boolean isFirstAdIndex,
            final int adIndex) {
        this.owner = owner;
        this.adItem = adItem;
        this.adInfo = adInfo;
        this.isFirstAdIndex = isFirstAdIndex;
        this.adIndex = adIndex;
    }

    @Override
    public void onFailure(int id, int status) {
        adInfo.hasMaterial = false;
        adItem.downloaded = false;
        if (isFirstAdIndex) {
            // Only the first ad index armed the 3000 ms timeout in prepareAdMaterial, so only it
            // has a pending message 3 to cancel.
            owner.handler.removeMessages(3);
        }
        Message msg = owner.handler.obtainMessage(
                2, adIndex, 0,
                adInfo);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int id) {
        // The finished task is looked up again by id to learn its local file name. A null lookup
        // is treated as missing material and reported as message 3.
        DownloadInfo task = DownloadHelper.getTask(owner.context, id);
        if (task != null) {
            adInfo.hasMaterial = true;
            adItem.downloaded = true;
            adItem.localPath = task.mFileName;
            if (isFirstAdIndex) {
                owner.handler
                        .removeMessages(3);
            }
            Message msg = owner.handler.obtainMessage(
                    2, adIndex, 0,
                    adInfo);
            owner.handler.sendMessage(msg);
        } else {
            adInfo.hasMaterial = false;
            adItem.downloaded = false;
            if (isFirstAdIndex) {
                owner.handler
                        .removeMessages(3);
            }
            Message msg = owner.handler.obtainMessage(
                    3, adIndex, 0, adInfo);
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onTaskAdd(int newId) {
        LogUtils.info("adlog: start download file " + adItem.getUrl()
                + ", task id is " + newId);
        // The notification handler is tied to the new task id and keeps a reference back to this
        // listener.
        DownloadManager.getInstance(owner.context).setNotificationHandler(
                newId, new AdNotificationHandler(this));
    }
}
