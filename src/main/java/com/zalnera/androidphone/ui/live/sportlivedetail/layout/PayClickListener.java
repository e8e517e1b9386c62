/*
 * On a tap, asks the mask view's liveDetailInterface to refreshSport; while that interface is null
 * the tap does nothing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

/** The pay layer's button: the paid match is watched on its own page, as the host opens it. */
class PayClickListener implements View.OnClickListener {
    final LiveVideoMaskView maskView;

    PayClickListener(LiveVideoMaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        if (maskView.liveDetailInterface != null) {
            maskView.liveDetailInterface.refreshSport();
        }
    }
}
