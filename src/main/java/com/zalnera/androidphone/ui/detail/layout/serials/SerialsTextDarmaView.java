/*
 * Horizontal strip of text episode items, filled by SerialsTextAdapter, which reads this view's
 * package-visible fields. setData stores the episodes, album, recommendations, selections and
 * layout mode, redraws the list, then positions it. In layout mode 2 it only returns to the start,
 * and only when pageIndex is -1. In other modes it jumps to the playing episode on the first call,
 * and afterwards scrolls only when that episode has changed and is not strictly inside the visible
 * range.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.DetailViewUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class SerialsTextDarmaView extends LinearLayout {
	HListView listView;
	ArrayList<VideoItem> dramas;
	ChannelDetail album;
	ArrayList<RecommendItem> recommendItems;
	VideoItem currentDrama;
	/**
	 * This stays empty until setData copies the album title.
	 */
	String title = "";
	int selectedGroup;
	@SuppressWarnings({"unused"})
	private String vt;
	private TextView vipText;
	int pageIndex = -1;
	int layoutMode ;
	int selectedSubGroup = -1;
	int selectedTrailerIndex = -1;
	int selectedExtraIndex = -1;
	private boolean firstLoad = true;
	private int lastSelection;
	VideoClickListener videoClickListener;
	Context context;
	DramaClickListener dramaClickListener;
	int itemPadding;

	public SerialsTextDarmaView(Context context,
			VideoClickListener videoClickListener,
			DramaClickListener dramaClickListener) {
		super(context);
		this.videoClickListener = videoClickListener;
		this.context = context;
		this.dramaClickListener = dramaClickListener;
		setOrientation(LinearLayout.VERTICAL);
		initView();
		itemPadding = this.context.getResources().getDimensionPixelSize(
				R.dimen.serial_item_padding);
	}

	private void initView() {
		inflate(context, R.layout.serial_drama_view_text, this);
		listView = (HListView) findViewById(R.id.horizontal_listview);
		vipText = (TextView) findViewById(R.id.vip_text);
		SerialsTextAdapter adapter = new SerialsTextAdapter(this);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		setBackgroundColor(0xfffafafa);
	}

	public void setData(ArrayList<VideoItem> dramas, VideoItem currentDrama,
			ChannelDetail album, ArrayList<RecommendItem> recommendItems,
			int selectedGroup, int pageIndex, int selectedSubGroup,
			int layoutMode) {
		// A null list or album leaves every field from the previous call in place.
		if (dramas == null || album==null) {
			return;
		}
		title = album.getTitle();
		this.dramas = dramas;
		this.album = album;
		this.currentDrama = currentDrama;
		this.recommendItems = recommendItems;
		this.selectedGroup = selectedGroup;
		this.pageIndex = pageIndex;
		this.selectedSubGroup = selectedSubGroup;
		this.vt = album.vt;
		this.layoutMode = layoutMode;
		if (listView.getAdapter() != null) {
			this.dramas = dramas;
			((SerialsTextAdapter) listView.getAdapter())
					.notifyDataSetChanged();
			// Mode 2 skips the playing-episode tracking entirely, so lastSelection and firstLoad
			// are untouched by such calls.
			if (2 == layoutMode) {
				if (pageIndex == -1) {
					listView.setSelection(0);
				}
			} else {

				int index = DetailHelper.indexOfVideo(dramas, currentDrama);
				int firstVisPos = listView.getFirstVisiblePosition();
				int lastVisPos = listView.getLastVisiblePosition();
				// The first positioning call jumps straight to the playing episode and does not
				// record lastSelection.
				if (firstLoad) {
					listView.setSelection(index);
					firstLoad = false;
				} else {
					if (lastSelection != index) {
						// 如果选中项在显示区域中，则不滚动背景，只改变选中项
						if (!(index > firstVisPos && index < lastVisPos)) {
							// 选中项不在显示区域中
							if (index == firstVisPos) {
								// 处理向左滚动
								if(!DetailViewUtil.isItemFullyVisible(listView, index, firstVisPos)){
									// A partly hidden edge item moves in by one item; a fully
									// visible one stays put.
									listView.scrollByItems(-1);
								}
							} else if (index == lastVisPos) {
								// 处理向右滚动
								if(!DetailViewUtil.isItemFullyVisible(listView, index, firstVisPos)){
									listView.scrollByItems(1);
								}
							} else if (index < firstVisPos) {
								// 直接跳到选中项
								listView.setSelection(index);
							} else if (index > lastVisPos) {
								// Moves the first visible position forward so the episode comes
								// into view at the right side. With first 2, last 7 and index 12,
								// the new first position is 12 - 5 + 1 = 8. Unlike the numbered
								// strip, there is no extra step here for a partly shown last item.
								listView.setSelection(index
										- (lastVisPos - firstVisPos) + 1);
							}

						}
					}
					// This is updated after every later call, whether or not the list scrolled.
					lastSelection = index;
				}
			}
		}
	}
}
