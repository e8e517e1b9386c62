/*
 * Routes a tap on one of the three AnimProgress controls of a DramaTopicVoteView to its option. It
 * marks the matching donut as the user's vote and calls showVoteResult with that option. Views are
 * compared by identity, and any other view is ignored.
 */
package com.zalnera.androidphone.ui.detail.layout.topic;

import android.view.View;

import com.zalnera.androidphone.ui.detail.callback.ProgressClickListener;

class VoteProgressClickListener implements ProgressClickListener {
    final DramaTopicVoteView topicView;

    VoteProgressClickListener(DramaTopicVoteView view) {
        topicView = view;
    }

    @Override
    public void onProgressClick(View v) {
        if (v == topicView.anim1) {
            // The marker is set before showVoteResult runs. When no stored vote was loaded at bind
            // time, applyTopicCount does not rewrite it.
            topicView.donut1.setBottomText(
                    "我已投票");
            topicView.showVoteResult(topicView.option1);
        } else if (v == topicView.anim2) {
            topicView.donut2.setBottomText(
                    "我已投票");
            topicView.showVoteResult(topicView.option2);
        } else if (v == topicView.anim3) {
            topicView.donut3.setBottomText(
                    "我已投票");
            topicView.showVoteResult(topicView.option3);
        }
    }
}
