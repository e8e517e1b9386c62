/*
 * Guards turning on autoplay without Wi-Fi. If the checkbox is unchecked, a tap shows a warning
 * dialog, and autoplay is enabled only if the user confirms. If it is checked, the tap turns it
 * off at once with no dialog.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;

import com.zalnera.androidphone.layout.SimpleDialog;

class WifiAutoplayClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    WifiAutoplayClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mobileAutoPlayCheckbox.isChecked()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_touch_out_side", true);
            // The warning says that autoplay without Wi-Fi uses the phone plan's data and advises
            // turning it off.
            bundle.putString("content", "允许无wifi联网时自动播放，会消耗您的话费套餐流量，建议关闭");
            SimpleDialog dialog = new SimpleDialog(activity, new WifiAutoplayDialogListener(this), bundle);
            dialog.show();
            return;
        }
        activity.onMobileAutoplayToggled(false);
    }
}
