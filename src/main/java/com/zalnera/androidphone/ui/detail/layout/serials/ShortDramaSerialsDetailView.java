/*
 * Shows a channel's episodes as a vertical list drawn by ShortDramaSerialsAdapter, which reads
 * this view's inherited fields. setData stores the channel, episodes, playing episode, page index
 * and selection indices. It then asks the adapter to redraw and updates list navigation and
 * position through inherited methods.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class ShortDramaSerialsDetailView extends BaseSerialsDetailView {

	private ShortDramaSerialsAdapter adapter;
	

	public ShortDramaSerialsDetailView(Context context,
			VideoClickListener videoClickListener,
			DramaClickListener dramaClickListener) {
		super(context);
		// The context and listeners are stored before initView and initViews run.
		this.context = context;
		this.videoClickListener = videoClickListener;
		this.dramaClickListener = dramaClickListener;
		initView();
		initViews();
	}

	@Override
	public void setData(ChannelDetail album, ArrayList<VideoItem> videos,
			VideoItem currentVideo, int pageIndex, int selectedGroup,
			int selectedSubGroup) {
		this.channel =album;
		this.videos = videos;
		this.currentVideo = currentVideo;
		this.pageIndex = pageIndex;
		this.selectedGroup = selectedGroup;
		this.selectedSubGroup = selectedSubGroup;
		// Skips the redraw when initViews has not yet created the adapter.
		if(null != adapter) {
			adapter.notifyDataSetChanged();
		}
		updateListNavigation();
		updateListPosition();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
		subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
		listView = (ListView) findViewById(R.id.listview);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		setOnClickListener(null);
		// Each run of initViews creates and attaches a new adapter, and getAdapter returns the
		// latest one.
		adapter = new ShortDramaSerialsAdapter(this);
		listView.setAdapter(adapter);
		// The scroll listener receives this view, the shared ImageLoader instance and two flags
		// that only that listener interprets.
		listView.setOnScrollListener(new ShortDramaSerialsScrollListener(this, ImageLoader.getInstance(), false, true));
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}
}
