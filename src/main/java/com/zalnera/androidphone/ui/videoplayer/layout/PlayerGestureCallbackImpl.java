/*
 * Turns gesture events into actions on a VideoPlayerController by reading and writing its
 * package-private fields (volume, pendingShow, locked, mediaController, controlCallback). Seeks,
 * play/pause and volume changes go to the player callback, and the visible controller view is
 * updated to match. When the player callback reports a fullscreen lock, most of these actions
 * return early. Positions are in milliseconds and offsets in seconds.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.media.AudioManager;
import android.view.View;

class PlayerGestureCallbackImpl implements PlayerGestureCallback {
    final VideoPlayerController controller;

    PlayerGestureCallbackImpl(VideoPlayerController videoPlayerController) {
        controller = videoPlayerController;
    }

    @Override
    public void onSeekRequested(int position, boolean canFinish) {
        // A fullscreen lock reported by the player blocks the seek before any other check is made.
        if (controller.controlCallback.isFullscreenLocked())
            return;

        // isControllable is true when the controls are locked or the player is ready, so a seek
        // sent before preparation is dropped.
        if (controller.isControllable()) {
            controller.controlCallback.setProgress(position, canFinish);
        }
    }

    @Override
    public int getPosition() {
        return controller.controlCallback.getCurrentPosition();
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen) {
        controller.mediaController.setFullScreen(isFullScreen);
    }

    @Override
    public void setPendingShow(boolean isPendingShow) {
        // VideoPlayerController.isSeeking reports this flag.
        controller.pendingShow = isPendingShow;
    }

    @Override
    public int getDuration() {
        return controller.controlCallback.getDuration();
    }

    @Override
    public int getVolume() {
        return controller.volume;
    }

    @Override
    public void onSeekBy(int offsetInSeconds) {
        if (controller.controlCallback.isFullscreenLocked())
            return;

        if (controller.isControllable()) {
            // The seconds offset is scaled to milliseconds. For example, position 30000 with
            // offset -10 requests 20000. canFinish is false, so a relative seek is never allowed
            // to finish playback.
            controller.controlCallback.setProgress(getPosition() + offsetInSeconds * 1000,
                    false);
            controller.mediaController.showSeekOffset(offsetInSeconds);
        }
    }

    @Override
    public void onControlsToggle() {
        // The same gesture shows the controls when they are hidden and hides them when they are
        // showing.
        if (!controller.mediaController.isShowing()) {
            controller.refreshControls();
        } else {
            controller.resetControls();
        }
    }

    @Override
    public void onRetry() {
        controller.mediaController.retry();
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public boolean isControllerShowing() {
        // Counts as showing only when the controller itself is visible and either locked or backed
        // by a ready player.
        return controller.isControllable() && controller.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPlayPauseClicked() {
        // While locked, the button is only redrawn, so it goes back to showing the player's actual
        // state.
        if (controller.controlCallback.isFullscreenLocked()) {
            controller.mediaController.refreshPlayButton();
            return;
        }

        // Playback is toggled only on a ready local player. In casting mode the button is just
        // redrawn.
        if (controller.controlCallback.isPlayerReady() && !controller.controlCallback.isDlnaMode()) {
            if (controller.controlCallback.isVideoViewPlaying()) {
                controller.controlCallback.pausePlayback();
            } else {
                controller.controlCallback.resumePlayback();
            }
        }

        controller.mediaController.refreshPlayButton();
    }

    @Override
    public boolean isControlEnabled() {
        return !controller.locked;
    }

    @Override
    public boolean isSeekBlocked() {
        return controller.controlCallback.isFullscreenLocked();
    }

    @Override
    public void onProgressUpdate(int current, int total) {
        if (controller.controlCallback.isFullscreenLocked())
            return;

        // The seek preview uses the gesture's own total, while the progress bar is scaled against
        // the player's duration.
        int totalbuffer = controller.controlCallback.getDuration();
        controller.mediaController.showSeekProgress(current, total);
        controller.mediaController.setProgress((long) current, (long) totalbuffer);
    }

    @Override
    public void onProgress(int progress) {
        if (controller.controlCallback.isFullscreenLocked())
            return;

        controller.mediaController.showGestureProgress(progress);
    }

    @Override
    public void setVolume(int volume) {
        if (controller.controlCallback.isFullscreenLocked()) {
            return;
        }

        // The percentage is stored as given, so getVolume and refreshAll's volume readout share
        // one 0 to 100 scale.
        controller.volume = volume;
        controller.mediaController.showVolume(volume);
        if (controller.locked) {
            controller.controlCallback.adjustVolume(volume, volume == 0);
            return;
        }
        // Integer division truncates the scaled value. With a stream maximum of 15, a volume of 60
        // gives 15*60/100 = 9, and a volume of 5 gives 75/100 = 0, which is passed with the mute
        // flag set.
        final int currentVolume = controller.audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100;
        controller.controlCallback.adjustVolume(currentVolume, currentVolume == 0);
    }
}
