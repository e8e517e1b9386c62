/*
 * Loads ads for the manager's position on a background thread and posts them as message 0 with the
 * request id in arg1. For the exit ad type it answers from loadExitAdInfo, giving an empty list
 * when nothing is stored, and starts fetchExitAd to refresh the stored ad for next time. Other
 * types go to AdManager.getAds. Cancellation is a volatile flag checked before and after the load,
 * so a task cancelled before either check sends nothing.
 */
package com.zalnera.androidphone.ad.vast;

import android.os.Message;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.events.VastRequestBase;

import java.util.ArrayList;
import java.util.List;

class ExitAdLoadTask implements Runnable {

    final AdPlayManager owner;

    private volatile boolean cancelled;
    public volatile int requestId;

    ExitAdLoadTask(final AdPlayManager owner) {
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
        List<AdBundle> result = null;
        if (AdConstants.EXIT_AD_TYPE.equals(owner.adPosition.getType())) {
            result = new ArrayList<AdBundle>();
            AdBundle adInfo = owner.loadExitAdInfo();
            if (adInfo != null) {
                result.add(adInfo);
            }
            // The fresh fetch runs on its own thread and does not change the list already built
            // for this answer.
            owner.fetchExitAd();
        } else {
            AdManager adManager = AdManager.getInstance(owner.context, (VastRequestBase) null);
            result = adManager.getAds(owner.adPosition);
        }

        if (!cancelled) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            msg.arg1 = requestId;
            owner.handler.sendMessage(msg);
        }
    }

}
