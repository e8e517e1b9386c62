/*
 * Applies the inner-location choice once the warning is confirmed. It checks the inner toggle,
 * unchecks the outer one and sets the stored name as DownloadHelper2's storage path. Cancel leaves
 * the toggles and path unchanged.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.download.DownloadHelper2;

class StorageUninstallDialogListener implements SimpleDialog.OnCustomDialogListener {
    final StorageUninstallClickListener clickListener;

    StorageUninstallDialogListener(StorageUninstallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.activity.innerToggle.setChecked(true);
        clickListener.activity.outerToggle.setChecked(false);
        DownloadHelper2.getInstance(clickListener.activity).setStoragePath(clickListener.name);
    }

    @Override
    public void onCancel() {}
}
