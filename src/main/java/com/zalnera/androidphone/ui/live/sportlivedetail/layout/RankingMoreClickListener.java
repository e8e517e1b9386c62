/*
 * Delegates to LiveRankingView.showAll, which does nothing until ranking groups have been set.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

/** The ranking's "more" opens the whole ranking. */
class RankingMoreClickListener implements View.OnClickListener {
    final LiveRankingView rankingView;

    RankingMoreClickListener(LiveRankingView view) {
        this.rankingView = view;
    }

    @Override
    public void onClick(View v) {
        rankingView.showAll();
    }
}
