/*
 * Drives the small controller from the state changes of the recommend view's channel player.
 * Status codes show or hide the play button and progress bar, start the once-per-second progress
 * message, and add or clear the keep-screen-on window flag. Status 10 also notifies the stop
 * listener and detaches and hides the player. Errors are posted to the view's message queue as an
 * ErrorCodeRunnable.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.ChannelVideoView;

/**
 * Only the error callback onError and state callback onStatus do anything; every other callback is
 * intentionally a no-op.
 */
class PlayerStateListener implements ChannelVideoView.IStateChangeListener {
    final RecommendPlayView playView;

    PlayerStateListener(RecommendPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onAdVideoId(String str) {
    }

    @Override
    public void onVipQualityState(boolean isFullScreen) {

    }

    @Override
    public void onPlayInfo(PlayInfo playInfo) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onError(int what) {
        LogUtils.debug("##--onError->" + playView.playInfo.getVid());
        // The error code is read now, when the runnable is posted. The overlay appears later, and
        // only if the view is still playing when the runnable runs.
        playView.post(new ErrorCodeRunnable(this, playView.playerView.getDacErrorCode()));
    }

    @Override
    public void onPreRollClosed(boolean isFullScreen) {
    }

    @Override
    public void onPlayUriPending() {
    }

    @Override
    public void onFtChanged(int what) {
    }

    @Override
    public void onShowVipTip() {

    }

    @Override
    public void onMobileNetworkStop() {

    }

    @Override
    public void onShowAdOverlay() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onHideAdOverlay() {

    }

    @Override
    public void onShowDanmuTip() {
    }

    @Override
    public void onShowVipDanmuTip() {

    }

    @Override
    public void onShowMVipTip() {

    }

    public void l() {

    }

    public void m() {

    }

    public void n() {

    }

    public void o() {

    }

    public void p() {

    }

    @Override
    public void onAdSizeChanged(int what, int extra) {
    }

    @Override
    public void onStatus(int what) {
        // Branch order matters: 7, 8 and 10 are handled first, 702 only hides progress, 0 and 701
        // fall into the last branch, and any other code does nothing.
        if (what == 7) {
            // The hasMessages check keeps a second self-requeuing progress loop from starting when
            // status 7 arrives again.
            if (!playView.uiHandler.hasMessages(0)) {
                playView.uiHandler.sendEmptyMessage(0);
            }
            playView.controller.setButtonVisible(false);

        } else if (what == 8) {
            playView.controller.setButtonVisible(true);
        } else if (what == 10) {
            // The stop listener is notified before the controller is reset and the player is
            // detached and hidden.
            playView.controller.setButtonVisible(false);

            if (playView.playStopListener != null) {
                playView.playStopListener.onStop();
            }

            ((Activity) playView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playView.controller.setProgressVisible(false);
            playView.controller.updateProgress();

            // Detaching comes after the final progress update, so the controller still reads the
            // player once before it goes.
            playView.detach();
            playView.hidePlayer();
        } else if (what != 701 && what != 0) {
            if (what == 702) {
                playView.controller.setProgressVisible(false);
            }
        } else {

            // Only status 0 hides a visible play container; status 701 only shows the progress
            // bar.
            if (what == 0 && playView.playContainer.getVisibility() == View.VISIBLE) {
                playView.playContainer.setVisibility(View.GONE);
            }

            // The view's context must be an Activity, because it is cast to reach the window
            // flags.
            if (what == 0) {
                ((Activity) playView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                if (playView.playStopListener != null) {
                    playView.playStopListener.onComplete();
                }
            }
            playView.controller.setProgressVisible(true);
        }
    }
}
