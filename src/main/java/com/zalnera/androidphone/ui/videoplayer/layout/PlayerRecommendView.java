/*
 * Shows the recommendation list as a Gallery whose adapter has one entry per page; each page view
 * is built fresh from recommendList, slicing PAGE_SIZE items into rows of two columns, or three in
 * full screen. setData replaces the list and returns to the first page, while
 * setPlayedPositionAndUpdateData records a played item and redraws so the title colours follow.
 * Clicks on cells and on gallery items go to separate listener objects built with this view.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recommendations shown when a video has ended: pages of six, swiped sideways. A tap on an
 * item opens it; the item to play next is the one at playingPosition, and items once played are
 * shown dimmed.
 */
@SuppressWarnings("deprecation")
public class PlayerRecommendView extends Gallery {
	/**
	 * Items per page: two rows of three in full screen, three rows of two otherwise.
	 */
	static final int PAGE_SIZE = 6;

	List<RelatedItem> recommendList;
	/**
	 * Index into recommendList of the item that plays next, drawn in its own colour.
	 */
	int playingPosition;
	private ChannelInfo channel;
	private boolean fullScreen;
	/**
	 * Vids of items played, kept across setData calls, so an item played earlier stays grey in a
	 * new list.
	 */
	private final Set<String> playedVids = new HashSet<String>();
	private final PageAdapter adapter = new PageAdapter();
	private final View.OnClickListener itemClickListener = new RecommendViewClickListener(this);

	public PlayerRecommendView(Context context) {
		super(context);
		init();
	}

	public PlayerRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSpacing(0);
		setAdapter(adapter);
		setOnItemClickListener(new RecommendItemClickListener(this));
	}

	/** Shows the result's items for the channel that ended; the first item plays next. */
	public void setData(ChannelInfo channel, DetailDataResult result, boolean fullScreen) {
		this.channel = channel;
		this.fullScreen = fullScreen;
		// A null result gives a null list, which the adapter reports as zero pages.
		this.recommendList = result == null ? null : result.getList();
		this.playingPosition = 0;
		adapter.notifyDataSetChanged();
		// Back to the first page for new data.
		setSelection(0);
	}

	public ChannelInfo getChannel() {
		return channel;
	}

	/** Marks the item as played and makes it the current one. */
	public void setPlayedPositionAndUpdateData(int position, RelatedItem item) {
		playingPosition = position;
		if (item != null) {
			// Tracked by vid, so every entry of the same video turns grey.
			playedVids.add(item.vid);
		}
		adapter.notifyDataSetChanged();
	}

	private class PageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rounds up: 13 items give (13 + 5) / 6 = 3 pages, the last with one item.
			return recommendList == null ? 0 : (recommendList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		}

		@Override
		public Object getItem(int page) {
			return page;
		}

		@Override
		public long getItemId(int page) {
			return page;
		}

		@Override
		public View getView(int page, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			float density = context.getResources().getDisplayMetrics().density;
			// convertView is never reused; each call builds a new page of views.
			LinearLayout pageView = new LinearLayout(context);
			pageView.setOrientation(LinearLayout.VERTICAL);
			// Each page takes the gallery's full width once it is measured, so one page fills the
			// view; before that it asks to match the parent.
			pageView.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
					: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			int columns = fullScreen ? 3 : 2;
			LinearLayout row = null;
			// Runs from the page's first index to the end of the page or of the list, whichever
			// comes first, so the last page may be short.
			for (int i = page * PAGE_SIZE; i < Math.min(recommendList.size(), (page + 1) * PAGE_SIZE); i++) {
				// A new row starts every columns items, counted from the page start: with 3
				// columns, items 6..11 of page 1 start rows at 6 and 9.
				if ((i - page * PAGE_SIZE) % columns == 0) {
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					pageView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
				}
				RelatedItem item = recommendList.get(i);
				LinearLayout cell = new LinearLayout(context);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER);
				// The cell carries its list index so the shared click listener can tell which item
				// was tapped.
				cell.setTag(Integer.valueOf(i));
				cell.setOnClickListener(itemClickListener);
				AsyncImageView cover = new AsyncImageView(context);
				cover.setImageUrl(item.sloturl);
				cell.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
				TextView title = new TextView(context);
				title.setSingleLine();
				title.setText(item.getTitle());
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				// The next-to-play colour wins over played: that item keeps its colour even if
				// played before; other played items are grey, the rest white.
				title.setTextColor(i == playingPosition ? 0xFF00ADEF : playedVids.contains(item.vid) ? Color.GRAY : Color.WHITE);
				cell.addView(title);
				// 4 dp of padding, turned into pixels with the screen density.
				cell.setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			return pageView;
		}
	}
}
