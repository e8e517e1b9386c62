/*
 * Keeps the title cell and the values container of one statistic row, filled in
 * StatisticAdapter.getView.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.LinearLayout;
import android.widget.TextView;

class StatisticRowHolder {

	final LivePlayerStatisticView owner;
	
	TextView title;
	LinearLayout values; 
	
	StatisticRowHolder(LivePlayerStatisticView owner) {
		this.owner = owner;
	}
}
