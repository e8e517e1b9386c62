/*
 * Pull-to-refresh listener for the subscription list. Load-more fetches the next page only while
 * hasMore is set, and otherwise just stops the load-more indicator.
 */
package com.zalnera.androidphone.ui.detail;

import android.widget.TextView;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.hebdai.xkj.androidphone.R;

class SubscribeRefreshListener implements PullToRefreshListView.PullAndRefreshListViewListener {

    final SubscribeActivity activity;

    SubscribeRefreshListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    public void onLoadMore() {
        if (activity.hasMore) {
            activity.loadPage();
        } else {
            activity.listView.stopLoadMore();
        }
    }

    public void onRefresh() {
        // A refresh while the loading flag is set is ignored. Otherwise it empties items and the
        // selection, resets pageIndex to 0, updates the count label and loads the first page.
        if (!activity.loading) {
            if (activity.items != null) {
                activity.items.clear();
            }

            activity.selectedIds.clear();
            activity.pageIndex = 0;
            TextView selectText = (TextView) activity.findViewById(R.id.recent_delete_has_selected);
            selectText.setText(activity.getString(R.string.recent_delete_has_selected, activity.selectedIds.size()));
            activity.adapter.notifyDataSetChanged();
            activity.loadPage();
        }
    }
}
