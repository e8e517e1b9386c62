/*
 * Guards switching to the inner storage location with a warning dialog. A tap shows the dialog
 * only while the inner toggle is unchecked, so a second tap on the current choice does nothing.
 * The dialog's listener applies the switch.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;

import com.zalnera.androidphone.layout.SimpleDialog;

class StorageUninstallClickListener implements View.OnClickListener {
    final SettingsStorageActivity activity;
    final String name;

    StorageUninstallClickListener(SettingsStorageActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (!activity.innerToggle.isChecked()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_touch_out_side", true);
            // The text warns that content saved at this location may be deleted when the app is
            // uninstalled.
            bundle.putString("content", "注意: 卸载应用后此位置保存内容可能被删除！");
            SimpleDialog dialog = new SimpleDialog(activity, new StorageUninstallDialogListener(this), bundle);
            dialog.show();
        }
    }
}
