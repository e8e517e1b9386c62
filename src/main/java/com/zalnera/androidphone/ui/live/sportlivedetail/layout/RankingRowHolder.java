/*
 * Caches the cells of one standings row and fills them from a RankingRow, colouring the rank cell
 * by position. The owner supplies the resources for the colours.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.RankingRow;
import com.zalnera.hebdai.xkj.androidphone.R;

class RankingRowHolder {

	final LiveRankingView owner;
	
	TextView ranking;
	TextView teamName;
	
	TextView win;
	TextView draw;
	TextView lose;
	TextView point;
	TextView winRate;
	
	
	/**
	 * Each cell is looked up once in convertView, so bind needs no searches; all seven ids must
	 * exist in the row layout.
	 */
	public RankingRowHolder(LiveRankingView owner, View convertView) {
		this.owner = owner;
		ranking = (TextView) convertView.findViewById(R.id.ranking);
		teamName = (TextView) convertView.findViewById(R.id.teamname);
		win = (TextView) convertView.findViewById(R.id.win);
		draw = (TextView) convertView.findViewById(R.id.draw);
		lose = (TextView) convertView.findViewById(R.id.lose);
		point = (TextView) convertView.findViewById(R.id.point);
		winRate = (TextView) convertView.findViewById(R.id.winrate);
	}
	
	void bind(RankingRow row) {
		// A rank that does not parse, null included, leaves i at 0 and falls to the grey default.
		// So "1" gives red, "2" orange, "3" yellow, and "4" or "-" grey.
		int i = 0;
		try {
			i = Integer.parseInt(row.rank);
		} catch (Exception e) {
			LogUtils.warn("invalid ranking order");
		}
		switch (i) {
		case 1:
			ranking.setBackgroundColor(owner.resources.getColor(R.color.live_red));
			break;
		case 2:
			ranking.setBackgroundColor(owner.resources.getColor(R.color.default_orange_color));
			break;
		case 3:
			ranking.setBackgroundColor(owner.resources.getColor(R.color.live_yellow));
			break;
		default:
			ranking.setBackgroundColor(owner.resources.getColor(R.color.live_dgray));
			break;
		}
		// The raw rank text is shown even when it did not parse as a number.
		ranking.setText(row.rank);
		// Without a team the name cell is left as it was.
		if (row.team != null) {
			teamName.setText(row.team.name);
		}
		win.setText(row.wins);
		draw.setText(row.draws);
		lose.setText(row.losses);
		point.setText(row.score);
		winRate.setText(row.winRate);
	}
}
