/*
 * Main-thread handler for the subscription list's paged loads, updating SubscribeActivity's shared
 * state. Every message clears the loading flag. Message 3 only commits the current start/end range
 * and redraws. Message 1 merges a loaded page, a map keyed by vid, into items and advances
 * pageIndex, and message 2 shows the empty view when nothing is loaded. Every code except 3 ends
 * by stopping refresh and load-more and enabling load-more only while hasMore is set.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;

class SubscribeHandler extends Handler {

    final SubscribeActivity activity;

    SubscribeHandler(SubscribeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        activity.loading = false;

        if (msg.what == 3) {
            if (activity.adapter != null) {
                activity.lastStart = activity.currentStart;
                activity.lastEnd = activity.currentEnd;
                activity.adapter.notifyDataSetChanged();
            }
            return;
        }

        // hasMore starts false here, so a failure, an unknown code or an empty or null page
        // disables load-more; only a non-empty page in message 1 sets it again.
        activity.hasMore = false;
        activity.progressView.setVisibility(View.GONE);

        if (msg.what == 1) {
            activity.lastStart = activity.currentStart;
            activity.lastEnd = activity.currentEnd;
            HashMap map = (HashMap) msg.obj;
            if (map != null && !map.isEmpty()) {
                if(activity.items == null) {
                    activity.items = map;
                } else {
                    activity.items.putAll(map);
                }
                // A short page, under 10 entries, requeries the cursor when its row count differs
                // from the number of loaded items.
                if (map.size() < 10
                        && activity.cursor != null
                        && activity.cursor.getCount() != activity.items.size()) {
                    activity.cursor.requery();
                }
                activity.adapter.notifyDataSetChanged();
                activity.hasMore = map.size() > 0;
                activity.pageIndex++;
            }
        } else if (msg.what == 2) {
            if (activity.items == null || activity.items.isEmpty()) {
                activity.findViewById(R.id.empty_view)
                        .setVisibility(View.VISIBLE);
            }
        }
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        if (!activity.hasMore) {
            activity.listView.setPullLoadEnable(false);
        } else {
            activity.listView.setPullLoadEnable(true);
        }
    }
}
