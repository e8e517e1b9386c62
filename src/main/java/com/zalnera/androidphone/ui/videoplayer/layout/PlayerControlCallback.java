/*
 * Lists what an overlay needs from the player: playback state and position, and querying, opening
 * and closing the cloud window and its tag.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

public interface PlayerControlCallback {
    boolean isPlaybackStopped();

    long getCurrentPosition();

    boolean isCloudTagAvailable();

    boolean isCloudWindowShowing();

    void closeCloudWindow();

    void openCloudWindow();

    boolean isCloudTagShowing();

    boolean onTagClickHandled();
}
