/*
 * Is hooked to the countdown, so that reaching zero calls refresh on the mask view's detailLoader
 * when it has one; otherwise nothing happens.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

/** When the countdown to the start ends, the page loads the match again (now on air). */
class CountdownFinishListener implements FinishListener {
    final LiveVideoMaskView maskView;

    CountdownFinishListener(LiveVideoMaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onFinished() {
        if (maskView.detailLoader != null) {
            maskView.detailLoader.refresh();
        }
    }
}
