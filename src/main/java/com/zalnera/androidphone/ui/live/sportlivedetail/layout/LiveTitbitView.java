/*
 * Shows a live event's titbit clips as a horizontal, single-choice strip and keeps the checked
 * entry on the clip that is playing. setModuleData passes a TitbitModule's items to setData.
 * setData copies them into a list of Video objects, refreshes the adapter and calls
 * scrollToCurrent. That method uses the module's cached currentItem; when it is null, it asks the
 * host given to setLiveDetailInterface for its current video and matches it by vid.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailHost;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitItem;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitModule;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class LiveTitbitView extends HListView implements LiveDetailView {
	TitbitModule titbitModule;
	private TitbitAdapter adapter;
	ArrayList<Video> videos;
	Context context;
	private boolean ready;
	LiveDetailHost detailHost;

	public LiveTitbitView(Context context) {
		this(context, null);
	}

	public LiveTitbitView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new TitbitAdapter(this);
		setAdapter(adapter);
		setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		setDivider(new ColorDrawable(context.getResources().getColor(R.color.live_bg)));
		setDividerWidth(context.getResources().getDimensionPixelOffset(R.dimen.live_divider));
		setSelector(new ColorDrawable(0));
		setPadding((int) (12 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		// Set at the end of construction; setData only scrolls to the current item when this is
		// true.
		ready = true;
		setOnItemClickListener(new TitbitItemClickListener(this));
	}

	@Override
	public void setCompetitionData(CompetitionData competitionData) {
	}

	@Override
	public void setModuleData(LiveModule module) {
		// Any other module type is ignored and the current data stays in place.
		if (module != null && module instanceof TitbitModule) {
			titbitModule = (TitbitModule) module;
			setData(titbitModule.items);
		}

	}

	@Override
	public void setStatus(LiveStatus status) {
	}

	/**
	 * Linear scan that returns the first item whose vid matches, or null when there is no module,
	 * no item list or no match.
	 */
	TitbitItem findItemByVid(long vid) {
		if (titbitModule != null && titbitModule.items != null) {
			for (TitbitItem item : titbitModule.items) {
				if (item.vid == vid) {
					return item;
				}
			}
		}
		return null;
	}

	final void scrollToCurrent() {
		if (titbitModule != null && titbitModule.items != null) {
			// Once found, the playing item is cached in the module, so later calls reuse it and do
			// not ask the host again.
			if (titbitModule.currentItem == null) {
				titbitModule.currentItem = findPlayingItem();
				if (titbitModule.currentItem == null) {// 当前没有播放花絮
					clearChoices();
					adapter.notifyDataSetChanged();
					return;
				}
			}
			int index = titbitModule.items.indexOf(titbitModule.currentItem);
			if (index != -1) {
				setItemChecked(index, true);
				// Scrolls only when the target is at or past the last visible position. With
				// positions 0 to 4 visible, index 6 scrolls over 1000 ms until its left edge sits
				// half the width from the left, while index 2 leaves the list where it is.
				if (getLastVisiblePosition() <= index) {
					this.smoothScrollToPositionFromLeft(index, getMeasuredWidth() / 2, 1000);
				}
			}

		}
	}

	private TitbitItem findPlayingItem() {
		if (detailHost != null) {
			PlayItem item = detailHost.getCurrentVideo();
			if (item != null && item.hasVideo()) {
				return findItemByVid(item.video.vid);
			}
		}
		return null;
	}

	public void setData(List<TitbitItem> items) {
		// A null or empty list changes nothing, so the previous videos and adapter contents stay.
		if (items != null && items.size() > 0) {
			videos = new ArrayList<Video>();
			for (TitbitItem item : items) {
				Video video = new Video();
				video.vid = item.vid;
				video.title = item.title;
				video.forceTitle = true;
				videos.add(video);
			}
			adapter.notifyDataSetChanged();
			if (ready) {
				scrollToCurrent();
			}
		}
	}

	public void setLiveDetailInterface(LiveDetailHost host) {
		// Each non-null host registers a new TitbitPlayerListener on its sport model; a null host
		// leaves the previous host in place.
		if (host != null) {
			detailHost = host;
			detailHost.getSportModel().addListener(new TitbitPlayerListener(this));
		}
	}

}
