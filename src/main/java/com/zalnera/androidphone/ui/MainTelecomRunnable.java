/*
 * Calls DataService's isTelecom with the device id from DataCommon and ignores its return value.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;

/**
 * On China Telecom's network: asks the billing server for the device's free-data order; the
 * answer is kept in the request cache's telecom.txt, where the account reads it.
 */
class MainTelecomRunnable implements Runnable {
    final MainFragmentActivity activity;
    final Context context;

    MainTelecomRunnable(MainFragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        DataService.get(context).isTelecom(DataCommon.getDeviceId(context));
    }
}
