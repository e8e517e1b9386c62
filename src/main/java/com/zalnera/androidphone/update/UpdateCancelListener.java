/*
 * Click handler for the dialog's cancel button; only for the startup check (mode 1) does it act
 * before closing.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zalnera.androidphone.utils.AppHelper;

final class UpdateCancelListener implements View.OnClickListener {
    final int updateMode;
    final UpdateInfo info;
    final Activity activity;
    final Dialog dialog;

    UpdateCancelListener(int mAppFrom, UpdateInfo info, Activity activity, Dialog dialog) {

        this.updateMode = mAppFrom;
        this.info = info;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (updateMode == 1) {
            // Declining a model 3 update exits the app; declining model 1 records that this
            // version's reminder was shown.
            if (info.model == 3) {
                AppHelper.getInstance().exitAppDefault(activity);
            } else if (info.model == 1) {//remind, flag as showed
                UpdateHelper.remindUpdate(activity, info.distVersionName, true);
            }
        }
        dialog.dismiss();
    }
}
