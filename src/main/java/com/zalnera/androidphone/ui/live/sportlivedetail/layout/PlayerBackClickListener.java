/*
 * Calls onBackPressed on the mask view's context when that context is an Activity; with any other
 * context, such as a wrapper around one, the tap does nothing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.app.Activity;
import android.view.View;

/** The cover layer's back arrow goes back as the back key does. */
class PlayerBackClickListener implements View.OnClickListener {
    final LiveVideoMaskView maskView;

    PlayerBackClickListener(LiveVideoMaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        if (maskView.context instanceof Activity) {
            ((Activity) maskView.context).onBackPressed();
        }
    }
}
