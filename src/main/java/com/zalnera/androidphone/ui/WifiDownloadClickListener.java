/*
 * Guards turning on downloads without Wi-Fi. If the checkbox is unchecked, a tap shows a warning
 * dialog, and downloads are enabled only if the user confirms. If it is checked, the tap turns
 * them off at once with no dialog.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;

import com.zalnera.androidphone.layout.SimpleDialog;

class WifiDownloadClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    WifiDownloadClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mobileDownloadCheckbox.isChecked()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_touch_out_side", true);
            // The warning says that downloading videos without Wi-Fi uses the phone plan's data
            // and advises turning it off.
            bundle.putString("content", "允许无wifi联网时下载视频，会消耗您的话费套餐流量，建议关闭");
            SimpleDialog dialog = new SimpleDialog(activity, new WifiDownloadDialogListener(this), bundle);
            dialog.show();
            return;
        }
        activity.onMobileDownloadToggled(false);
    }
}
