/*
 * Hides the tips on a tap by passing View.GONE to the activity's setTipsVisibility, which also
 * frees their space.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class TipsCloseClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    TipsCloseClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setTipsVisibility(View.GONE);
    }
}
