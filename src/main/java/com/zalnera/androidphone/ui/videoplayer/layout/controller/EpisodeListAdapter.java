/*
 * Lists SportLiveItem entries as single-line, centered titles. The entry whose id equals the id
 * given at construction gets the highlight color and a rounded stroke background. Each row is a
 * fresh LinearLayout wrapping one TextView, and the row is tagged with its item so click handlers
 * can read it back from the view.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.SportLiveItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

class EpisodeListAdapter extends BaseAdapter {

	private int itemHeight;
	private int itemPadding;
	private Context context;
	private long currentId;

	private List<SportLiveItem> episodes;

	public EpisodeListAdapter(Context context, List<SportLiveItem> episodes, long id) {
		this.episodes = episodes;
		this.context = context;
		this.currentId = id;
		// Sizes are fixed dp values converted to pixels and truncated, e.g. at density 1.5 a row
		// is 42 px high with 15 px side padding.
		itemHeight = (int) (context.getResources().getDisplayMetrics().density * 28);
		itemPadding = (int) (context.getResources().getDisplayMetrics().density * 10);
	}

	public SportLiveItem getEpisode(int position) {
		return episodes.get(position);
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty list.
		return episodes == null ? 0 : episodes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getEpisode(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids are unique only within one list.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SportLiveItem episode = getEpisode(position);

		// convertView is not reused; every call builds a new row.
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);

		TextView textview = new TextView(context);
		textview.setPadding(itemPadding, 0, itemPadding, 0);
		textview.setText(episode.title);
		textview.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 16);
		textview.setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						itemHeight));

		textview.setSingleLine();
		textview.setGravity(Gravity.CENTER);
		if (episode.id == currentId) {
			textview.setTextColor(-16732689);
			textview.setBackgroundResource(R.drawable.round_blue_stroke);
		} else {
			textview.setTextColor(-1);
			textview.setBackgroundResource(0);
		}
		layout.addView(textview);

		layout.setTag(episode);
		return layout;
	}
}
