/*
 * Background job that queries the MVIP status service and records the grant flag: status 1 sets
 * it, while a null result or any other status clears it.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.mvip.MvipStatusResult;
import com.zalnera.android.data.mvip.MvipStatusService;

final class MvipStatusSyncTask implements Runnable {

    final Context context;

    MvipStatusSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MvipStatusService syncClient = new MvipStatusService();
        MvipStatusResult result = syncClient.queryStatus(context);
        if (result != null && result.status == 1) {
            AccountPreferences.setMVipGot(context, true);
        } else {
            AccountPreferences.setMVipGot(context, false);
        }
    }
}
