/*
 * Holds four text cells of one ranking line, linked to the LiveRankingView that owns it.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.TextView;

class RankingTextHolder {

	final LiveRankingView owner;
	
	
	TextView first;
	TextView second;
	TextView third;
	TextView fourth;
	
	RankingTextHolder(LiveRankingView owner) {
		this.owner = owner;
	}
}
