/*
 * Loads VAST ads for the manager's position on a background thread and posts them as message 0
 * with the request id in arg1. Offline positions read the stored ad file through OfflineAdStore.
 * Online positions build request parameters with AdManager and query getVastAds. A null result
 * becomes an empty list. A task cancelled before the post sends message -1 instead, and only for
 * the VAST ad type.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Message;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.model.AdRequestParams;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.offline.OfflineAdStore;
import com.zalnera.android.ad.vast.events.VastRequestBase;

import java.util.ArrayList;
import java.util.List;

class VastAdLoadTask implements Runnable {

    final AdPlayManager owner;

    private volatile boolean cancelled;
    public volatile VastRequestBase request;
    public volatile int requestId;

    VastAdLoadTask(final AdPlayManager owner) {
        this.owner = owner;
        this.cancelled = false;
        this.requestId = 0;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        List<VastAd> result = null;
        if (owner.adPosition.isOffline()) {
            OfflineAdStore offlineStore = new OfflineAdStore();
            result = offlineStore.loadAds(owner.context,owner.adPosition.fileName, true);
            // An empty or missing result removes the stored XML for this file name.
            if (result == null || result.size() <= 0) {
                offlineStore.deleteXml(owner.context,owner.adPosition.fileName, true);
            }
        } else {
            AdManager adManager = AdManager.getInstance(owner.context, request);
            AdRequestParams params = adManager.buildRequestParams(owner.adPosition);
            // Checked after the parameter build, so a load cancelled during it stops without
            // posting anything.
            if (cancelled) {
                return;
            }
            // Without parameters there is nothing to request: an empty list is posted as message 0
            // at once, without the cancel check used below.
            if (params == null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new ArrayList<VastAd>();
                msg.arg1 = requestId;
                owner.handler.sendMessage(msg);
                return;
            }
            result = adManager.getVastAds(owner.adPosition.getType(),
                    owner.adPosition,params);
        }
        if (result == null) {
            result = new ArrayList<VastAd>();
        }
        if (!cancelled) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            msg.arg1 = requestId;
            owner.handler.sendMessage(msg);
        } else {
            if (AdConstants.VAST_AD_TYPE.equals(owner.adPosition.getType())) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = result;
                msg.arg1 = requestId;
                owner.handler.sendMessage(msg);
            }
        }
    }

}
