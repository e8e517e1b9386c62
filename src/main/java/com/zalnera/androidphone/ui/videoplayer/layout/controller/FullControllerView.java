/*
 * Extends the half-screen controller with the full-screen layout and mode. showControls runs the
 * base behaviour first. It then either removes both bars for the locked state or shows them with
 * slide-in animations. hideControls slides both bars out. An animation plays only when the top
 * bar's visibility actually changes, so repeated show or hide calls do not replay it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The full-screen controls: the half-screen ones plus next, quality, selection, settings,
 * bullet-comment, lock and battery, from full_control. The top and bottom bars slide in and out
 * together; while locked only the lock button shows.
 */
public class FullControllerView extends HalfControllerView {

    public FullControllerView(PlaybackControl control, PlayerCallback callback, Context context) {
        super(control, callback, context);
    }

    @Override
    public ControllerMode getControllerMode() {
        return ControllerMode.FULL;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup mediaController) {
        return inflater.inflate(R.layout.full_control, mediaController);
    }

    @Override
    public void showControls() {
        super.showControls();
        // When locked, both bars are forced gone and refreshLockView updates the lock button. The
        // early return also skips resume().
        if (locked) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            refreshLockView();
            return;
        }
        // Cast-button and title visibility are asked of playbackControl for FULL mode on every
        // show. They therefore follow any change made while the controls were hidden.
        dlnaButton.setVisibility(playbackControl.getDlnaVisibility(ControllerMode.FULL));
        titleView.setVisibility(playbackControl.getTitleVisibility(ControllerMode.FULL));
        // Only the top bar is checked because both bars are always set together.
        if (topLayout.getVisibility() != View.VISIBLE) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top));
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
        }
        resume();
    }

    @Override
    public void hideControls() {
        super.hideControls();
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom));
        }
    }
}
