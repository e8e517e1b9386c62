/*
 * On a long press, opens SimpleDialogActivity showing DataService.getReleaseChannel as its
 * content, with the cancel extra set to false.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.DataService;
import com.zalnera.androidphone.layout.SimpleDialogActivity;

class ReleaseChannelLongClickListener implements View.OnLongClickListener {
    final AboutUsActivity activity;

    ReleaseChannelLongClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent dialog = new Intent(activity, SimpleDialogActivity.class);
        dialog.putExtra("content", DataService.getReleaseChannel());
        dialog.putExtra("cancel", false);
        activity.startActivity(dialog);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
