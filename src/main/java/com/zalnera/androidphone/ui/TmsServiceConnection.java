/*
 * Keeps the settings activity's systemOptimize in step with the bound TMS service. On connect it
 * stores the ISystemOptimize interface obtained from ServiceManager. On disconnect it sets the
 * field back to null, so the field is null before connection and after loss.
 */
package com.zalnera.androidphone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalnera.android.util.LogUtils;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

class TmsServiceConnection implements ServiceConnection {
    final SettingsActivity activity;

    TmsServiceConnection(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.systemOptimize = (ISystemOptimize) ServiceManager.getInterface(0, service);
        LogUtils.error(" tms onServiceConnected -> ");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.systemOptimize = null;
        LogUtils.error(" tms onServiceDisconnected -> ");
    }
}
