/*
 * Is posted with a pushed score. When it runs and the fragment still lives, the score replaces
 * whatever is stored under "t_battle_info" in dataMap, and the views are then refreshed.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.ScoreInfo;

/** On the main thread: the match report shows the pushed score. */
class ScoreUpdateRunnable implements Runnable {
    final SportsLiveDetailFragment fragment;
    final ScoreInfo scoreInfo;

    ScoreUpdateRunnable(SportsLiveDetailFragment fragment, ScoreInfo scoreInfo) {
        this.fragment = fragment;
        this.scoreInfo = scoreInfo;
    }

    @Override
    public void run() {
        if (!fragment.destroyed) {
            fragment.dataMap.put("t_battle_info", scoreInfo);
            fragment.refreshViews();
        }
    }
}
