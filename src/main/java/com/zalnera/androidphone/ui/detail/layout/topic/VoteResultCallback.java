/*
 * Receives the outcome of a submitted vote and reacts only when it was not counted.
 */
package com.zalnera.androidphone.ui.detail.layout.topic;

import android.widget.Toast;

import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.androidphone.ui.detail.task.VoteSubmitter;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Says when the server did not count the vote (the vote stays recorded on the device).
 */
class VoteResultCallback implements VoteSubmitter.Callback {

    final DramaTopicVoteView view;

    VoteResultCallback(DramaTopicVoteView view) {
        this.view = view;
    }

    @Override
    public void onVoteResult(boolean counted) {
        // A counted vote stays silent. A failed one shows a short toast with the vote_failed text.
        if (!counted) {
            ChannelDetailToastUtil.showCustomToast(view.getContext(),
                    view.getContext().getString(R.string.vote_failed), Toast.LENGTH_SHORT, true);
        }
    }
}
