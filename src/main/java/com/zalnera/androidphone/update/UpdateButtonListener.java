/*
 * Click handler for the dialog's update button. It starts the main download, optionally the first
 * bundled app, reports which path led to the upgrade, and closes the dialog.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.model.BundleInfo;
import com.zalnera.android.data.account.Account;

final class UpdateButtonListener implements View.OnClickListener {
    final Activity activity;
    final UpdateInfo info;
    /**
     * Holds mAppFrom: 1 for the startup check, other values for the manual check.
     */
    final int updateMode;
    final ToggleButton bundleCheck;
    final Dialog dialog;
    final BundleInfo[] bundles;

    UpdateButtonListener(Activity activity, UpdateInfo info, int mAppFrom, ToggleButton toggleButton, BundleInfo[] bundleInfos, Dialog dialog) {
        this.activity = activity;
        this.info = info;
        this.updateMode = mAppFrom;
        this.bundleCheck = toggleButton;
        this.bundles = bundleInfos;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.downloadUpdate(activity, info, updateMode);
        // Only the first bundle is downloaded, and only when the toggle is checked; the toggle is
        // read even if its row was hidden.
        if (bundleCheck.isChecked() && bundles != null && bundles.length > 0) {
            UpdateManager.downloadBundleApk(activity, bundles[0]);
        }

        // The event label differs for startup upgrades and menu-triggered upgrades.
        if (updateMode == 1) {
            Account.reportEvent(activity, "update_button_click", "启动时直接升级");
        } else {
            Account.reportEvent(activity, "update_button_click", "P菜单直接升级");
        }
        dialog.dismiss();
    }
}
