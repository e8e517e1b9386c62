/*
 * View holder for a ranking group: a header, a divider and two row holders, linked to its
 * LiveRankingView.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class RankingGroupHolder {

	final LiveRankingView owner;
	
	View header;
	View divider;
	
	RankingRowHolder firstRow;
	RankingRowHolder secondRow;
	
	RankingGroupHolder(LiveRankingView owner) {
		this.owner = owner;
	}
}
