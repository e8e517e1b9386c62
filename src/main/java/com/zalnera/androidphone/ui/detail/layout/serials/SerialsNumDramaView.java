/*
 * Horizontal strip of numbered episodes with a buy button above it. NumDramaAdapter and
 * VipClickListener receive this view and read its package-visible fields. setData stores the
 * episodes, album and selection, sets the buy text and its visibility, redraws the list, then
 * scrolls so the playing episode is in view. On the first call it jumps straight to that episode;
 * after that it scrolls only when the playing episode has changed and is not strictly inside the
 * visible range.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.DetailViewUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class SerialsNumDramaView extends LinearLayout {
	private HListView listView;
	ArrayList<VideoItem> dramas;
	VideoItem currentDrama;
	ChannelDetail album;
	int selectedGroup = -1;
	int selectedSubGroup = -1;
	private boolean purchased = false;
	private TextView vipText; // 电视剧连续剧购买按钮
	int pageIndex = -1;
	/**
	 * This stays true until the first setData that finds an adapter, and that call jumps straight
	 * to the playing episode.
	 */
	private boolean firstLoad = true;
	/**
	 * Holds the index of the playing episode from the previous call. It starts at 0 and is not
	 * recorded on the first load.
	 */
	private int lastSelection;
	VideoClickListener videoClickListener;
	Context context;
	DramaClickListener dramaClickListener;
	int itemPadding;


	public SerialsNumDramaView(Context context,
			VideoClickListener videoClickListener,
			DramaClickListener dramaClickListener) {
		super(context);
		this.videoClickListener = videoClickListener;
		this.context = context;
		this.dramaClickListener = dramaClickListener;
		setOrientation(LinearLayout.VERTICAL);
		initView();
		itemPadding = this.context.getResources().getDimensionPixelSize(R.dimen.serial_item_padding);
	}

	private void initView() {
		inflate(context, R.layout.serial_drama_view_num, this);
		listView = (HListView) findViewById(R.id.horizontal_listview);
		vipText = (TextView) findViewById(R.id.vip_text);
		NumDramaAdapter adapter = new NumDramaAdapter(this);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		vipText.setOnClickListener(new VipClickListener(this));
		setBackgroundColor(0xfffafafa);
	}

	public void setData(ArrayList<VideoItem> dramas, VideoItem currentDrama,
			ChannelDetail album, int pageIndex, int selectedGroup,
			int selectedSubGroup, boolean purchased) {
		if ((album==null) || (dramas == null)) {
			return;
		}
		this.dramas = dramas;
		this.pageIndex = pageIndex;
		this.selectedGroup = selectedGroup;
		this.selectedSubGroup = selectedSubGroup;
		this.purchased = purchased;
		this.currentDrama = currentDrama;
		this.album = album;
		// The button shows only for an album with pay equal to 1 when the account is not VIP. Its
		// text and clickability are still set below in either case.
		if (album.pay == 1 && !AccountPreferences.isVip(context)) {
			vipText.setVisibility(View.VISIBLE);
		} else {
			vipText.setVisibility(View.GONE);
		}
		if (purchased) {
			// Once purchased, the button stops taking taps and its text comes from the
			// have_buy_all string with the album title.
			vipText.setClickable(false);
			vipText.setText(context.getString(
					R.string.have_buy_all, album.getTitle()));
		} else {
			vipText.setClickable(true);
			vipText.setText(context.getString(
					R.string.buy_all, album.getTitle()));
		}

		if(listView.getAdapter() !=null) {
			((NumDramaAdapter) listView.getAdapter()).notifyDataSetChanged();
			
			int index = DetailHelper.indexOfVideo(dramas,currentDrama);
			if (firstLoad) {
				listView.setSelection(index);
				firstLoad = false;
			} else {
				int firstVisPos = listView.getFirstVisiblePosition();
				int lastVisPos = listView.getLastVisiblePosition();
				if (lastSelection != index) {
					// 如果选中项在显示区域中，则不滚动背景，只改变选中项
					if (!(index > firstVisPos && index < lastVisPos)) {
						// 选中项不在显示区域中
						if (index == firstVisPos) {
							// 处理向左滚动
							if(!DetailViewUtil.isItemFullyVisible(listView, index, firstVisPos)){
								// An episode at either edge that is only partly shown is brought
								// in by scrolling one item. An edge item that is fully shown needs
								// no scroll.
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
							// Moves the first visible position forward by the visible span. With
							// first 0, last 5 and index 8, the new first position is 8 - 5 + 1 =
							// 4, or 5 when the last visible item is only partly shown.
							if(DetailViewUtil.hasPartialItemAtEnd(listView,firstVisPos,lastVisPos)){
								listView.setSelection(index - (lastVisPos - firstVisPos) + 2);
							}else{
								listView.setSelection(index - (lastVisPos - firstVisPos) + 1);
							}
						}

					}
				}
				// This is recorded even when no scroll happened, so the next call compares against
				// the current episode.
				lastSelection = index;
			}
			
		}
	}
	
	
}
