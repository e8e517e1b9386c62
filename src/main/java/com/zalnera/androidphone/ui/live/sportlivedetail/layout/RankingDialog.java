/*
 * Builds the ranking dialog. It inflates the dialog layout, wires the close button to dismiss,
 * fills an expandable list with a LiveRankingAdapter over the view's rankingGroups, and expands
 * every group so all tables and rows show at once.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalnera.hebdai.xkj.androidphone.R;

class RankingDialog extends SportLayoutHelper {
    private ExpandableListView listView;
    final LiveRankingView rankingView;

    public RankingDialog(LiveRankingView view, Context context) {
        super(context);
        this.rankingView = view;
        final View root = View.inflate(context, R.layout.live_ranking_dialog, null);
        final View viewById = root.findViewById(R.id.close);
        viewById.setOnClickListener(new RankingDialogDismissListener(this, view));
        this.listView = (ExpandableListView)root.findViewById(R.id.list);
        final LiveRankingAdapter adapter = new LiveRankingAdapter(view);
        adapter.setGroups(view.rankingGroups);
        this.listView.setAdapter(adapter);
        // Runs after setGroups, so the count reflects the flattened tables. With null ranking
        // groups the count is 0 and nothing is expanded.
        for (int i = 0; i < adapter.getGroupCount(); ++i) {
            this.listView.expandGroup(i);
        }
        this.setContentView(root);
    }
}
