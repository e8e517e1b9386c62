/*
 * Handles a tap on a titbit cell by converting the captured TitbitVideo into a Video. If the
 * tapped cell sits at a visible edge and is cut off, the horizontal list scrolls by one item. It
 * then notifies the container's VideoClickListener and records a tracking event. All list,
 * listener and context access goes through the adapter's back-reference to DramaTitbitView.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import android.view.View;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.detail.helper.DetailViewUtil;

class DramaTitbitItemClickListener implements View.OnClickListener {
    final DramaTitbitAdapter adapter;
    final TitbitVideo item;
    final int position;

    DramaTitbitItemClickListener(DramaTitbitAdapter adapter, TitbitVideo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Video video = new Video();
        video.vid = ParseUtil.parseLong(item.vid);
        video.title = item.title;
        video.pv = item.pv;
        video.durationSecond = ParseUtil.parseDouble(item.duration);
        video.sloturl = item.imageUrl;

        int first = adapter.view.listView.getFirstVisiblePosition();
        int last = adapter.view.listView.getLastVisiblePosition();
        // Positions strictly between the first and last visible ones are treated as fully shown.
        // Example: with first 3 and last 6, taps on 4 or 5 never scroll.
        if (position > first && position < last) {
            //don't need to scroll
        } else {
            //scroll the list by one item when an edge item is clicked
            if (position == first) {
                // Edge cells scroll only when DetailViewUtil reports them as not fully visible.
                // The leftmost moves the list back one item and the rightmost moves it forward
                // one. Both checks pass the first visible position as the third argument.
                if (!DetailViewUtil.isItemFullyVisible(adapter.view.listView,
                        position, first)) {
                    adapter.view.listView.scrollOneItem(-1);
                }
            } else if (position == last){
                if (!DetailViewUtil.isItemFullyVisible(adapter.view.listView,
                        position, first)) {
                    adapter.view.listView.scrollOneItem(1);
                }
            }
        }



        // The listener may be null; the tracking call runs either way.
        if (adapter.view.listener != null) {
            adapter.view.listener.onVideoClick(video, position, 1);
        }

        BipTracker.track(adapter.view.context, "bip—ad—db—huaxkd");
    }
}
