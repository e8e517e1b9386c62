package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.ad.listener.AdListener;

/**
 * Resumes playback once an ad finishes, if a player controller is attached.
 */
class DetailAdListener extends AdListener {

    final ChannelDetailFragment fragment;

    DetailAdListener(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFinished() {
        if (fragment.playerController != null) {
            fragment.playerController.onDismiss();
        }
    }
}
