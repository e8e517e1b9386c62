/*
 * Votes for one topic option when clicked. If the topic view accepts the vote, it rebinds the same
 * topic to redraw the results and starts the progress animation on every result row.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicOption;

class TopicRefreshClickListener implements View.OnClickListener {
    final TopicOption topic;
    final LiveTopicView topicView;

    TopicRefreshClickListener(LiveTopicView view, TopicOption option) {
        this.topicView = view;
        this.topic = option;
    }

    @Override
    public void onClick(View v) {
        if (topicView.voteOption(topic)) {
            topicView.setData(topicView.topic);
            // Every child of resultsLayout must carry a TopicProgressViewHolder as its tag,
            // because the cast and the progress call are not checked. The animation is started
            // with duration argument 1000.
            for (int i = 0; i < topicView.resultsLayout.getChildCount(); i++) {
                TopicProgressViewHolder topicProgressViewHolder = (TopicProgressViewHolder)topicView.resultsLayout.getChildAt(i).getTag();
                topicProgressViewHolder.progress.startProgressAnimation(1000);
            }
        }
    }

}
