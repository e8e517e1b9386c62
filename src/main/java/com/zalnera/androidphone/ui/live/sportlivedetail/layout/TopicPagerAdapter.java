/*
 * Pages through the topic group view's topics. Each page is a new LiveTopicView built with that
 * topic's data and the group's shared status, added to the container and returned as its own key.
 * Pages are not reused: destroyItem removes the view, and isViewFromObject matches by identity.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;

class TopicPagerAdapter extends PagerAdapter {
    final LiveTopicGroupView topicGroupView;

    TopicPagerAdapter(LiveTopicGroupView view) {
        this.topicGroupView = view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        topicGroupView.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Counts 0 while topics is null.
        if (topicGroupView.topics != null)
            return topicGroupView.topics.size();
        else
            return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveTopicView topicView = new LiveTopicView(topicGroupView.context);
        // The cast requires every entry of topics to be a TopicModule.
        topicView.setData((TopicModule) topicGroupView.topics.get(position));
        topicView.setStatus(topicGroupView.status);
        container.addView(topicView);
        return topicView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
