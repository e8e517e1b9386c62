/*
 * Sends reporting for one ad event. For "start" and "end" it starts an AdStatThread on the
 * bundle's stat url with act=0 or act=1. For "click" it adds one extra URL, built from the stat
 * url's query string, to the event's tracking list. Each tracking url then has its MAC placeholder
 * replaced by AppHelper and goes to VastTracker.track, flagged as a click only for "click". A null
 * ad sends nothing.
 */
package com.zalnera.androidphone.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdStatThread;
import com.zalnera.android.ad.vast.VastTracker;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.Iterator;
import java.util.List;

public class NativeAdTracker {
    public static void sendTracking(AdBundle ad, Context context, String eventName) {
        if (ad == null) {
            return;
        }
        // The click branch appends to this returned list, so it must be non-null and modifiable.
        List<String> trackingUrls = ad.getTrackingUrls(eventName);
        // eventName must be non-null, because equals is called on it directly.
        if (eventName.equals("start")) {//展现
            AdStatThread startPlay = new AdStatThread(context, ad.getStatUrl(), "&act=0");
            startPlay.start();
        } else if (eventName.equals("click")) {
            String statUrl = ad.getStatUrl();
            if (!TextUtils.isEmpty(statUrl)) {
                try {
                    int queryStart = statUrl.indexOf("?");
                    if (queryStart >= 0) {
                        String query = statUrl.substring(queryStart + 1);
                        if (!TextUtils.isEmpty(query)) {
                            trackingUrls.add("http://stat.example/ikanstat/ipadclick?" + query);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("nativead: send click stat log exception");
                }
            }
        } else if (eventName.equals("end")) {//完成
            AdStatThread startPlay = new AdStatThread(context, ad.getStatUrl(), "&act=1");
            startPlay.start();
        }

        boolean isClick = eventName.equals("click");
        Iterator it = trackingUrls.iterator();
        while (it.hasNext()) {
            String trackingUrl = (String) it.next();
            // With an empty list no tracker call is made. getMonitorInfo() is called once per url.
            VastTracker.track(context, null, AppHelper.replaceMacPlaceholder(trackingUrl, context), ad.getMonitorInfo().adId, isClick);
        }
    }

}
