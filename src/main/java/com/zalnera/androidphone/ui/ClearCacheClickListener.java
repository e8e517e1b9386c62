/*
 * Asks for confirmation before clearing the cache. A tap builds a SimpleDialog with the
 * confirmation text and with touch-outside dismissal turned off. The dialog's
 * ClearCacheConfirmListener does the actual work.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;

import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_touch_out_side", false);
        bundle.putString("content", activity.getString(R.string.clear_cache_makesure));
        SimpleDialog dialog = new SimpleDialog(activity, new ClearCacheConfirmListener(this), bundle);
        dialog.show();
    }
}
