/*
 * Requests VAST ads from AdManager for the manager's position on a background thread, with empty
 * extra parameters. The list is posted as message 0 with the request id in arg1, and a null answer
 * becomes an empty list. If cancel was called before the post, the list is sent as message -1
 * instead, and only when the position's type is the VAST ad type; other types get nothing.
 * startVastFetch cancels the previous task, so a superseded fetch can still answer with -1.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Message;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.model.AdRequestParams;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.events.VastRequestBase;

import java.util.ArrayList;
import java.util.List;

class VastAdFetchTask implements Runnable {

    final AdPlayManager owner;

    private volatile boolean cancelled;
    public volatile VastRequestBase request;
    public volatile int requestId;

    VastAdFetchTask(final AdPlayManager owner) {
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
        AdManager adManager = AdManager.getInstance(owner.context, request);
        // Checked again after getting the AdManager, so a fetch cancelled by then sends no message
        // at all, not even -1.
        if (cancelled) {
            return;
        }
        List<VastAd> result = null;
        AdRequestParams params = new AdRequestParams();
        params.extra = "";
        result = adManager.getVastAds(owner.adPosition.getType(),
                owner.adPosition, params);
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
