/*
 * Turns four kinds of playlist into the same panel view. Each build method works out one title per
 * item and the index of the playing item. buildList then lays out an optional heading above a
 * ListView backed by RowAdapter. The items list holds the models unchanged, so the shared
 * OnItemClickListener can read the clicked Video, DownloadInfo or Uri from it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.layout.ChannelVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the selection panel's lists: a channel's episodes, a run of videos, downloaded files or
 * local files. Each row's item is the model itself, so a click handler reads it from the list;
 * the row that plays now is marked.
 */
class ListPanelBuilder {
	/**
	 * Opaque ARGB text colour for the row that plays now; every other row is white.
	 */
	static final int COLOR_CURRENT = 0xFF00ADEF;

	/** A channel's episodes; the one whose vid is differ plays now. Titles are remembered by vid. */
	View buildChannelPanel(ChannelDetail channelDetail, Context context, long differ, boolean isLand,
			HashMap<Long, String> titleMap, OnItemClickListener listener, Dialog dialog) {
		// With no episodes there is no panel and null is returned, so callers must handle null.
		List<Video> videos = channelDetail.getVideoList();
		if (videos == null || videos.isEmpty()) {
			return null;
		}
		List<String> titles = new ArrayList<String>();
		int current = -1;
		for (int i = 0; i < videos.size(); i++) {
			Video video = videos.get(i);
			// The map is looked up first, so a title chosen once for a vid is reused by later
			// builds with the same map.
			String title = titleMap.get(video.getVid());
			if (title == null) {
				// An episode without a title is named by its 1-based position. For example, the
				// third video with an empty title shows as "3".
				title = TextUtils.isEmpty(video.getTitle()) ? String.valueOf(i + 1) : video.getTitle();
				titleMap.put(video.getVid(), title);
			}
			titles.add(title);
			// If several videos share the vid, the last one is marked. If none matches, current
			// stays -1 and no row is marked or scrolled to.
			if (video.getVid() == differ) {
				current = i;
			}
		}
		return buildList(context, channelDetail.getTitle(), new ArrayList<Object>(videos), titles, current, listener);
	}

	/**
	 * Marks the playlist entry whose vid equals customID. Titles are used as they stand, without
	 * the position fallback the channel panel applies.
	 */
	View buildVideoPanel(Context context, List<Video> playlist, long customID, OnItemClickListener listener, Dialog dialog) {
		List<String> titles = new ArrayList<String>();
		int current = -1;
		for (int i = 0; i < playlist.size(); i++) {
			titles.add(playlist.get(i).getTitle());
			if (playlist.get(i).getVid() == customID) {
				current = i;
			}
		}
		return buildList(context, null, new ArrayList<Object>(playlist), titles, current, listener);
	}

	View buildDownloadPanel(Context context, List<DownloadInfo> infos, int playingIndex, OnItemClickListener listener) {
		List<String> titles = new ArrayList<String>();
		for (DownloadInfo info : infos) {
			// Titles fall back in this order: videoTitle, then mTitle, then the last path segment
			// of mFileName. For example, a file "/sdcard/a/clip.mp4" shows as "clip.mp4".
			titles.add(!TextUtils.isEmpty(info.videoTitle) ? info.videoTitle
					: !TextUtils.isEmpty(info.mTitle) ? info.mTitle : nameOf(info.mFileName));
		}
		// playingIndex is used as given; a value outside the list leaves every row unmarked.
		return buildList(context, null, new ArrayList<Object>(infos), titles, playingIndex, listener);
	}

	View buildLocalPanel(Context context, ChannelVideoView.LocalPlayItem localPlayItem, OnItemClickListener listener) {
		List<Uri> files = localPlayItem.getPlayList();
		List<String> titles = new ArrayList<String>();
		for (Uri uri : files) {
			// A Uri without a path, such as an opaque one, is named from its whole string form.
			titles.add(nameOf(uri.getPath() == null ? uri.toString() : uri.getPath()));
		}
		return buildList(context, null, new ArrayList<Object>(files), titles, localPlayItem.getCurrentIndex(), listener);
	}

	private static String nameOf(String path) {
		// File.getName keeps the part after the last separator; a null path gives an empty name.
		return path == null ? "" : new File(path).getName();
	}

	private View buildList(Context context, String heading, final List<Object> items, final List<String> titles,
			final int current, OnItemClickListener listener) {
		// Padding is given in dp and converted to pixels with the screen density. For example, 16
		// dp at density 2.0 gives 32 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xCC000000);
		if (!TextUtils.isEmpty(heading)) {
			TextView head = new TextView(context);
			head.setText(heading);
			head.setTextColor(Color.WHITE);
			head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			head.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
			layout.addView(head);
		}
		ListView listView = new ListView(context);
		// A zero cache colour hint and a transparent selector keep the translucent black
		// background showing while the list scrolls or a row is pressed.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setAdapter(new RowAdapter(context, items, titles, current));
		listView.setOnItemClickListener(listener);
		if (current >= 0) {
			listView.setSelection(current);
		}
		// A height of 0 with weight 1 lets the list fill whatever space the heading leaves.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	private static class RowAdapter extends BaseAdapter {
		private final Context context;
		private final List<Object> items;
		private final List<String> titles;
		private final int current;

		RowAdapter(Context context, List<Object> items, List<String> titles, int current) {
			this.context = context;
			this.items = items;
			this.titles = titles;
			this.current = current;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only if it is a TextView, and every property is set again
			// each time. Colour and text from an earlier position therefore never carry over.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			float density = context.getResources().getDisplayMetrics().density;
			row.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setSingleLine();
			row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			row.setText(titles.get(position));
			row.setTextColor(position == current ? COLOR_CURRENT : Color.WHITE);
			row.setTag(items.get(position));
			return row;
		}
	}
}
