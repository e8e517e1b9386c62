/*
 * Records the result of an update check for the about screen. selectedPosition becomes 0 when
 * UpdateManager.getUpdateModel returns 0, and 1 otherwise. The list adapter, if already set, is
 * refreshed to show the result.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.update.UpdateCallback;
import com.zalnera.androidphone.update.UpdateInfo;
import com.zalnera.androidphone.update.UpdateManager;

import java.util.ArrayList;

class UpdateCheckCallback extends UpdateCallback {
    final AboutUsActivity activity;

    UpdateCheckCallback(AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<UpdateInfo> info) {
        activity.selectedPosition = UpdateManager.getUpdateModel(info, activity, 2) == 0 ? 0 : 1;
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
