/*
 * Takes the loader's messages on the handler's thread and calls the matching activity method for
 * each code. Nothing is done once the activity has started finishing.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.model.ChannelDetail;

/**
 * Shows what the detail loader found: the episode to play, or the error page that fits.
 */
class FestivalMessageHandler extends Handler {
    final FestivalDetailActivity activity;

    FestivalMessageHandler(FestivalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A load can finish after the user has left, and a finishing activity's views are not
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case FestivalDataLoader.MSG_LOADED:
            // The loader always puts the vid in the data; -1 would only come back for a message
            // that lacks it.
            activity.showEpisode((ChannelDetail) msg.obj, msg.getData().getLong(FestivalDataLoader.EXTRA_VID, -1));
            break;
        case FestivalDataLoader.MSG_NO_NETWORK:
            activity.showNetworkError();
            break;
        case FestivalDataLoader.MSG_OFFLINE:
            activity.showOfflineError();
            break;
        // MSG_FAILED and any unknown code both end here.
        default:
            activity.showLoadFailure();
            break;
        }
    }
}
