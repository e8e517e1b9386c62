package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.ad.player.AdStatusListener;

/**
 * Resumes playback once an ad finishes, if a player controller is attached.
 */
class DetailAdListener extends AdStatusListener {

    final DetailViewController fragment;

    DetailAdListener(DetailViewController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFinish() {
        if (fragment.playerController != null) {
            fragment.playerController.continuePlay();
        }
    }
}
