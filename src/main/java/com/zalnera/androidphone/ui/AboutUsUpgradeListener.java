/*
 * Every outcome closes the activity's progress dialog; only a found upgrade also stores its
 * config.
 */
package com.zalnera.androidphone.ui;

import android.widget.Toast;

import com.zalnera.androidphone.ui.upgrade.UpdateConfig;
import com.zalnera.androidphone.ui.upgrade.UpgradeListener;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The end of the logo's unit check: newer units are kept as the update config and the progress
 * dialog closes, which starts fetching them (AboutDismissListener); otherwise the dialog closes
 * with a note that all is up to date, or that the check failed.
 */
class AboutUsUpgradeListener implements UpgradeListener {
    final AboutUsActivity activity;

    AboutUsUpgradeListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeFound(UpdateConfig config) {
        // The order matters: the config has to be in place before the dismissal starts fetching.
        activity.updateConfig = config;
        activity.dismissProgressDialog();
    }

    @Override
    public void onNoUpgrade() {
        activity.dismissProgressDialog();
        // The message string takes the installed version name as its argument.
        Toast.makeText(activity, activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity)),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckFailed() {
        activity.dismissProgressDialog();
        Toast.makeText(activity, R.string.network_err, Toast.LENGTH_SHORT).show();
    }
}
