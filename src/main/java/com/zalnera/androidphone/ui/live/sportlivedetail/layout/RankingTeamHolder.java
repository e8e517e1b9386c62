/*
 * View holder for a team ranking block: its header and footer, the team name and score, and the
 * left and right columns that hold its entries.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class RankingTeamHolder {

	final LiveRankingView owner;
	
	View header;
	View footer;
	TextView teamName;
	TextView score;
	LinearLayout leftColumn;
	LinearLayout rightColumn;
	
	RankingTeamHolder(LiveRankingView owner) {
		this.owner = owner;
	}
}
