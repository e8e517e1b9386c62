/*
 * Turns on autoplay without Wi-Fi only when the warning dialog is confirmed. Cancelling leaves the
 * setting and the checkbox as they were.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.layout.SimpleDialog;

class WifiAutoplayDialogListener implements SimpleDialog.OnCustomDialogListener {
    final WifiAutoplayClickListener wifiAutoplayClick;

    WifiAutoplayDialogListener(WifiAutoplayClickListener wifiAutoplayClick) {
        this.wifiAutoplayClick = wifiAutoplayClick;
    }

    @Override
    public void onConfirm() {
        wifiAutoplayClick.activity.onMobileAutoplayToggled(true);
    }

    @Override
    public void onCancel() {}
}
