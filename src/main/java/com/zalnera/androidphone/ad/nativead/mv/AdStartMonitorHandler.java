/*
 * Handles the load-result messages for an MvNativeAd on the given looper. For what 0 with a
 * non-null obj, it stores the list in owner.adList, fetches the ad strings through getAdDatas, and
 * has the owner's adLoader bind them into adData. For what 0 with a null obj, or what 1, it only
 * notifies the listener. Every message is then passed on to AdMonitorHandler.handleMessage.
 */
package com.zalnera.androidphone.ad.nativead.mv;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class AdStartMonitorHandler extends AdMonitorHandler {

    final MvNativeAd owner;

    AdStartMonitorHandler(MvNativeAd nativeAd, Looper looper) {
        super(looper);
        this.owner = nativeAd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // obj must be an ArrayList, or this unchecked cast throws.
                    owner.adList = (ArrayList) msg.obj;
                    ArrayList<String> adDatas = owner.getAdDatas();
                    // Binding happens before the listener is notified, so onLoadFinished sees the
                    // links already rewritten.
                    owner.adLoader.bindAds(owner.activity.getApplicationContext(), owner, owner.adData, adDatas);
                }

                if (owner.listener != null) {
                    owner.listener.onLoadFinished(owner.adData);
                }
                break;
            case 1:
                if (owner.listener != null) {
                    owner.listener.onLoadFinished(owner.adData);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
