/*
 * Shows a channel's episodes as a five-column grid whose cells come from GridVideoAdapter, which
 * reads this view's inherited fields directly. setData stores the channel, episodes, playing
 * episode, page index and selection indices. It then asks the adapter to redraw and updates the
 * grid navigation and position through inherited methods.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Episode grid for numbered dramas.
 */
public class NumDramaSerialsDetailView extends BaseSerialsDetailView {
	private final int columnCount = 5;// 列数
	private GridVideoAdapter gridAdapter;

	public NumDramaSerialsDetailView(Context context, VideoClickListener videoClickListener,
			DramaClickListener dramaClickListener) {
		super(context);
		// The listeners are stored before initView and initViews run, so they are in place while
		// the grid is wired up.
		this.videoClickListener = videoClickListener;
		this.dramaClickListener = dramaClickListener;
		initView();
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
		subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setNumColumns(columnCount);
		gridView.setVisibility(View.VISIBLE);
		// The adapter holds this view and reads its fields, so it always sees whatever setData
		// last stored.
		gridAdapter = new GridVideoAdapter(this);
		gridView.setAdapter(gridAdapter);
		
		gridView.setOnScrollListener(new DramaScrollListener(this));
	}

	@Override
	public void setData(ChannelDetail channel, ArrayList<VideoItem> videos,
			VideoItem currentVideo, int pageIndex, int selectedGroup,
			int selectedSubGroup) {
		this.channel = channel;
		this.videos = videos;
		this.currentVideo = currentVideo;
		this.pageIndex = pageIndex;
		this.selectedGroup = selectedGroup;
		this.selectedSubGroup = selectedSubGroup;
		// This guard covers a call made before initViews has created the adapter.
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		updateGridNavigation();
		updateGridPosition();
	}

	@Override
	public BaseAdapter getAdapter() {
		return gridAdapter;
	}

	@Override
	public void refresh() {}
}
