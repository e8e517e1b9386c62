/*
 * View holder for one expanded ranking entry: its header, body, footer and indicator, the text
 * cells and the team and stat columns, linked to its LiveRankingView.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;
import android.widget.TextView;

class RankingExpandedHolder {

	final LiveRankingView owner;
	
	
	View header;
	View body;
	View footer;
	View indicator;
	
	TextView rank;
	TextView name;
	TextView score;
	TextView status;
	TextView groupName, hostName, guestName;
	View teamName, draw, winRate, point;
	
	RankingExpandedHolder(LiveRankingView owner) {
		this.owner = owner;
	}
}
