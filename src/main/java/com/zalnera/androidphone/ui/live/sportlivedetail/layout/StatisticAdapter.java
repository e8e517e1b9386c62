/*
 * List adapter over player statistics stored by column, where each column holds a values array.
 * getCount gives one less than the length of column 0, and getView passes position + 1 to the
 * owner's bindColumn. List row 0 therefore binds value index 1, so index 0 of each column is never
 * bound.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.ui.live.sportlivedetail.model.StatisticData;
import com.zalnera.hebdai.xkj.androidphone.R;

class StatisticAdapter extends BaseAdapter {

	final LivePlayerStatisticView owner;
	
	private StatisticData data;
	
	StatisticAdapter(LivePlayerStatisticView owner) {
		this.owner = owner;
	}
	
	public void setData(StatisticData data) {
		this.data = data;
		// Any data change redraws the list right away.
		notifyDataSetChanged();
	}
	
	/**
	 * Collects value pos from every column into one row, so each column needs at least pos + 1
	 * values.
	 */
	public String[] getRowValues(int pos) {
		String[] values = new String[data.columns.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = data.columns[i].values[pos];
		}
		return values;
	}
	
	@Override
	public int getCount() {
		// No data, no columns, or no values in column 0 give an empty list.
		if (data == null || data.columns == null || data.columns.length <= 0 || data.columns[0].values == null) {
			return 0;
		}
		// A column 0 with 5 values yields 4 rows.
		return data.columns[0].values.length - 1;
	}

	@Override
	public Object getItem(int position) {
		return getRowValues(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is built only when none is recycled, and its holder is stored as the tag for
		// later binds.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.live_playerstatistic_columu, parent, false);
			StatisticRowHolder holder = new StatisticRowHolder(owner);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.values = (LinearLayout) convertView.findViewById(R.id.values);
			convertView.setTag(holder);
		}
		owner.bindColumn(convertView, data, position + 1);
		return convertView;
	}
}
