/*
 * Handles the result of a manual update check (mode 2). If a matching entry gives a non-zero
 * model, the update dialog is shown; otherwise a toast reports the current version as the latest.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.widget.Toast;

import com.zalnera.android.util.ToastUtils;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

final class ManualUpdateCallback extends UpdateCallback {

    final Activity activity;

    ManualUpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<UpdateInfo> values) {
        // Results that arrive after the activity is gone are dropped.
        if (activity != null && !activity.isFinishing()) {
            if (UpdateManager.getUpdateModel(values, activity, 2) != 0) {
                UpdateManager.handleUpdate(values, activity, true, 2);
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity)), Toast.LENGTH_SHORT);
            }
        }
    }
}
