/*
 * Episode list for choosing downloads, with ListDownloadAdapter drawing rows from this view's
 * inherited fields. The constructor stores the channel, episodes, playing episode, callback and
 * selections, builds the layout, and then creates the adapter. refresh finds the views again and
 * reattaches the adapter and listeners before updating list navigation and position.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class ShortDramaDownloadView extends BaseSerialsDetailView{

	ListDownloadAdapter listAdapter;

	public ShortDramaDownloadView(Context context, ChannelDetail album,
			ArrayList<VideoItem> videos, VideoItem currentVideo,
			SerialsCallback callback, int selectedGroup, int selectedSubGroup) {
		super(context);
		this.channel = album;
		this.videos = videos;
		this.currentVideo = currentVideo;
		this.callback = callback;
		this.selectedGroup = selectedGroup;
		this.selectedSubGroup = selectedSubGroup;
		initView();
		// The adapter is created after initView, so later initViews runs, such as the one in
		// refresh, attach this adapter.
		listAdapter = new ListDownloadAdapter(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
		subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
		listView = (ListView) findViewById(R.id.listview);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
		// Row spacing comes from the download_red_point_top_distance dimension.
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.download_red_point_top_distance));
		listView.setOnScrollListener(new ShortDramaScrollListener(this));
		listView.setOnItemClickListener(new ShortDramaDownloadItemClickListener(this));
	}
	
	@Override
	public void refresh(){
		super.refresh();
		// This runs after super.refresh and before the navigation and position updates, so those
		// updates work on freshly found views with the adapter and listeners attached again.
		initViews();
		updateListNavigation();
		updateListPosition();
	}
	@Override
	public BaseAdapter getAdapter() {
		return listAdapter;
	}

	

}
