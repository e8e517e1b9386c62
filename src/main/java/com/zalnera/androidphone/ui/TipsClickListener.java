/*
 * Forwards a tap to the activity's header holder through onTipsClick. It does nothing while the
 * activity has no header holder.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class TipsClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    TipsClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headerHolder != null) {
            activity.headerHolder.onTipsClick();
        }
    }
}
