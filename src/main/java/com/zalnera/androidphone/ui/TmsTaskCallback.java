package com.zalnera.androidphone.ui;

import android.os.RemoteException;

import com.zalnera.android.util.LogUtils;
import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives TMS task results. For each non-null entry whose PackageName is not this app's own
 * package, it adds that name to the activity's items. Then, unless the activity is finishing, it
 * runs KillTasksTask on the UI thread to kill the gathered packages. A finishing activity only has
 * the list cleared.
 */
class TmsTaskCallback extends TmsCallbackStub {
    final SettingsActivity activity;

    TmsTaskCallback(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onArrayResultGot(int taskId, ArrayList<DataEntity> dataEntityArray) throws RemoteException {
        Iterator<DataEntity> dataEntity = dataEntityArray.iterator();
        while (dataEntity.hasNext()) {
            DataEntity dataEntityT = dataEntity.next();
            if (dataEntityT != null && !activity.getPackageName().equals(dataEntityT.optString("PackageName"))) {
                try {
                    // An exception from getString is logged, only that entry is skipped, and the
                    // loop continues.
                    activity.items.add(dataEntityT.getString("PackageName"));
                } catch (Exception e) {
                    LogUtils.error("" + e);
                }
            }
        }
        if (activity.isFinishing()) {
            activity.items.clear();
        } else {
            activity.runOnUiThread(new KillTasksTask(this));
        }
    }

    /**
     * Single results are ignored; only array results fill the list and trigger the kill.
     */
    public void onResultGot(int arg0, DataEntity arg1) throws RemoteException {}
}
