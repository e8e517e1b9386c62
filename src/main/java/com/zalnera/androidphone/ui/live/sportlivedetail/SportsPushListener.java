/*
 * Forwards each push for the registered page path to the fragment's handlePush, passing on only
 * the raw JSON string, not the PushMessage.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.push.PushCallback;
import com.zalnera.androidphone.push.PushMessage;

class SportsPushListener implements PushCallback {
    final SportsLiveDetailFragment fragment;

    SportsPushListener(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPush(PushMessage pushMessage, String message) {
        fragment.handlePush(message);
    }
}
