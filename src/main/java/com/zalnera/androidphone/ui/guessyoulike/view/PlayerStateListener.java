package com.zalnera.androidphone.ui.guessyoulike.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.ChannelVideoView;

/**
 * Only the error callback b(int) and state callback a(int) do anything; every other callback is
 * intentionally a no-op.
 */
class PlayerStateListener implements ChannelVideoView.IStateChangeListener {
    final RecommendPlayView playView;

    PlayerStateListener(RecommendPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(String str) {
    }

    @Override
    public void a(boolean isFullScreen) {

    }

    @Override
    public void a(PlayInfo playInfo) {

    }

    @Override
    public void b() {

    }

    @Override
    public void b(int what) {
        LogUtils.debug("##--onError->" + playView.playInfo.c());
        // Posted to the view's queue so the overlay is shown on the UI thread with the player's
        // current error code.
        playView.post(new ErrorCodeRunnable(this, playView.playerView.getDacErrorCode()));
    }

    @Override
    public void b(boolean isFullScreen) {
    }

    @Override
    public void c() {
    }

    @Override
    public void c(int what) {
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void h() {

    }

    @Override
    public void i() {
    }

    @Override
    public void j() {

    }

    @Override
    public void k() {

    }

    @Override
    public void l() {

    }

    @Override
    public void m() {

    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public void p() {

    }

    @Override
    public void a(int what, int extra) {
    }

    /**
     * Reacts to playback state codes by updating the controller and screen flags.
     */
    @Override
    public void a(int what) {
        if (what == 7) {
            // Message 0 is a repeating progress tick, so it is only started if one is not already
            // queued.
            if (!playView.uiHandler.hasMessages(0)) {
                playView.uiHandler.sendEmptyMessage(0);
            }
            playView.controller.setButtonVisible(false);

        } else if (what == 8) {
            playView.controller.setButtonVisible(true);
        } else if (what == 10) {
            // State 10 tears down the inline player: notify the listener, let the screen sleep,
            // hide progress, then detach and hide.
            playView.controller.setButtonVisible(false);

            if (playView.playStopListener != null) {
                playView.playStopListener.onStop();
            }

            ((Activity) playView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playView.controller.setProgressVisible(false);
            playView.controller.updateProgress();

            playView.detach();
            playView.hidePlayer();
        } else if (what != 701 && what != 0) {
            if (what == 702) {
                playView.controller.setProgressVisible(false);
            }
        } else {

            // Both 0 and 701 fall through here; only 0 hides the container, keeps the screen on
            // and reports completion, while both show progress.
            if (what == 0 && playView.playContainer.getVisibility() == View.VISIBLE) {
                playView.playContainer.setVisibility(View.GONE);
            }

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
