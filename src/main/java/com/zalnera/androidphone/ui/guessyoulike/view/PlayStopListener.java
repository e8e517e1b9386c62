/*
 * Callback the inline player fires when playback stops or completes.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

public interface PlayStopListener {
    void onStop();

    void onComplete();
}
