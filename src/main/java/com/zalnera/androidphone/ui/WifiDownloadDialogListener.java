/*
 * Turns on video downloads without Wi-Fi only when the warning dialog is confirmed. Cancelling
 * leaves the setting and the checkbox unchanged.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.layout.SimpleDialog;

class WifiDownloadDialogListener implements SimpleDialog.OnCustomDialogListener {
    final WifiDownloadClickListener wifiDownloadClick;

    WifiDownloadDialogListener(WifiDownloadClickListener wifiDownloadClick) {
        this.wifiDownloadClick = wifiDownloadClick;
    }

    @Override
    public void onConfirm() {
        wifiDownloadClick.activity.onMobileDownloadToggled(true);
    }

    @Override
    public void onCancel() {}
}
