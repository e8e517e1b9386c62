/*
 * Looks up the device's last known location through Android's LocationManager and reports it once
 * to the registered listener. getAppLocation asks each enabled provider for its cached fix, keeps
 * the newest by time, and calls the listener on the same thread. No fresh fix is requested.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalnera.android.util.LogUtils;

/**
 * Finds the device's location through the system's location service: the newest last-known fix of
 * any enabled provider goes to the registered listener.
 */
public class BaiduLocationUtil {

    private final Context context;
    private IOnLocationListener listener;

    public BaiduLocationUtil(Context context) {
        // The application context is kept, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(IOnLocationListener listener) {
        this.listener = listener;
    }

    /** Reports the best known location; nothing is reported when none is known or allowed. */
    public void getAppLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        try {
            // getProviders(true) lists only the enabled providers.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins, e.g. fixes with times 1000 and 5000 keep the 5000 one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws; the error is logged and nothing is
            // reported.
            LogUtils.error("location not allowed: " + e.getMessage());
            return;
        }
        // A fix found while no listener is registered is dropped.
        if (best != null && listener != null) {
            listener.onLocationChanged(best.getLatitude(), best.getLongitude());
        }
    }
}
