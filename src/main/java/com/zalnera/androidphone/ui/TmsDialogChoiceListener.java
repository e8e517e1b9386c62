/*
 * Saves the checkbox state of the TMS dialog as the do-not-show-download flag through ConfigUtil.
 * Each change is written as soon as it happens, not when the dialog closes.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.layout.TMSSimpleDialog;

class TmsDialogChoiceListener implements TMSSimpleDialog.OnDialogChoiceChangedListener {
    final SettingsActivity activity;

    TmsDialogChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoiceChanged(boolean checked) {
        ConfigUtil.setDonotShowDownloadTms(activity.getApplicationContext(), checked);
    }
}
