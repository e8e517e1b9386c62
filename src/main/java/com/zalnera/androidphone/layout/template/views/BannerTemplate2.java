package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.BannerItem;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.live.LiveTimeHelper;
import com.zalnera.android.data.sports.model.LiveInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.TimeUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sports banner module showing at most maxItemCount live entries; child 0 is the title, child 1
 * the item list, then the divider.
 */
public class BannerTemplate2 extends BaseView {
	private static int maxItemCount = 2;
	private ModuleData moduleData;
	private ArrayList<BannerItem> itemList;
	LiveReservationDatabase reserveStore = null;

	public BannerTemplate2(Context context, String templateId) {
		super(context, templateId);
		this.reserveStore = new LiveReservationDatabase(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds a banner item that opens the live channel in the half-screen player; returns null
	 * when info is null.
	 */
	public static BannerItem toBannerItem(LiveInfo info) {
		BannerItem bannerItem = null;

		if (info != null) {
			bannerItem = new BannerItem();
			bannerItem.homeTeam = info.homeTeam;
			bannerItem.awayTeam = info.awayTeam;
			bannerItem.startTime = info.startTime;
			bannerItem.endTime = info.endTime;
			bannerItem.hasVersus = info.hasVersus;
			// For versus matches the match title is preferred, falling back to the plain title
			// when it is empty.
			if (bannerItem.hasVersus) {
				bannerItem.title = info.matchTitle;
				if (TextUtils.isEmpty(bannerItem.title)) {
					bannerItem.title = info.title;
				}
			} else {
				bannerItem.title = info.title;
			}
			bannerItem.channelId = info.channelId;
			bannerItem.type = "native";
			bannerItem.url = "app://media.videoapp.example/v4/player/halfscreen?type=live&csid=" + info.channelId + "&activity=sports";

		}
		return bannerItem;
	}

	/**
	 * Returns null, not an empty list, for null or empty input; otherwise keeps at most
	 * maxItemCount items, in input order, that are visible, not yet ended and have a valid start
	 * time.
	 */
	public static List<LiveInfo> filterUpcoming(List<LiveInfo> allList) {
		if (allList == null || allList.isEmpty()) {
			return null;
		}

		List<LiveInfo> upComingList = new ArrayList<LiveInfo>();
		for (LiveInfo item : allList) {
			// The current time is read again for each item, so a long list is compared against a
			// moving "now".
			long now = new Date().getTime();
			if (upComingList.size() >= maxItemCount) {
				break;
			}

			if (item != null
					&& ParseUtil.parseLong(item.endTime) > now
					&& item.visible && TimeUtils.isValidTime(ParseUtil.parseLong(item.startTime))) {
				upComingList.add(item);
			}
		}
		return upComingList;
	}

	/**
	 * Sets the status badge and click handling from the live status; returns without changes when
	 * the view, item or channel id is missing.
	 */
	final void bindItemView(View view, BannerItem bannerItem) {

		if (view == null) {
			return;
		}

		if (bannerItem == null) {
			return;
		}

		String channelId = bannerItem.channelId;
		if (TextUtils.isEmpty(channelId)) {
			return;
		}

		// The tag must be the BannerItemHolder set in addItemViews, or this cast fails.
		BannerItemHolder holder = (BannerItemHolder) view.getTag();
		TextView statusView = holder.statusView;
		String statusText = LiveTimeHelper.formatRange(formatTime(bannerItem.startTime), formatTime(bannerItem.endTime),
				"yyyy-MM-dd HH:mm:ss");
		// The status is read from LiveTimeHelper right after formatRange, so this line must stay
		// directly after that call.
		int LiveStatus = LiveTimeHelper.status;
		Boolean reserved = reserveStore.isReserved(channelId, formatTime(bannerItem.startTime));
		
		// A not-yet-started entry (status 0) that is already reserved is shown with the reserved
		// style (status 1).
		if (LiveStatus == 0 && reserved) {
			LiveStatus = 1;
			statusText = "已预订";
		}

		switch (LiveStatus) {
		case 4:
		case 5:
			statusView.setText(statusText);
			statusView.setTextColor(Color.GRAY);
			statusView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			statusView.setOnClickListener(null);
			view.setOnClickListener(null);
			break;
		case 0:
			statusView.setText(statusText);
			statusView.setTextColor(context.getResources().getColor(R.color.category_tv_reserve_text));
			statusView.setBackgroundColor(context.getResources().getColor(R.color.category_tv_reserve_text_bg));
			statusView.setOnClickListener(new BannerReserveClickListener(this, channelId, bannerItem, statusView, view));
			view.setOnClickListener(new BannerClickListener(this, bannerItem));
			break;
		case 1:
			statusView.setText(statusText);
			statusView.setTextColor(context.getResources().getColor(R.color.category_tv_reserved_text));
			statusView.setBackgroundColor(context.getResources().getColor(R.color.default_bule_color));
			statusView.setOnClickListener(new BannerReserveClickListener2(this, channelId, bannerItem, statusView, view));
			view.setOnClickListener(new BannerClickListener2(this, bannerItem));
			break;
		case 8:
			statusView.setText(statusText);
			statusView.setTextColor(context.getResources().getColor(R.color.category_tv_live_text));
			statusView.setBackgroundColor(context.getResources().getColor(R.color.default_orange_color));
			statusView.setOnClickListener(null);
			view.setOnClickListener(new BannerPlayClickListener(this, bannerItem, channelId));
			break;
		// Any other status leaves the badge and listeners as they were, which may still hold a
		// previous binding.
		default:
			break;
		}

	}

	/**
	 * An unparsable or empty value becomes 0 before formatting.
	 */
	private String formatTime(String l) {
		long timelong = ParseUtil.parseLong(l, 0);

		return TimeUtils.format(timelong, "yyyy-MM-dd HH:mm:ss");
	}

	private void addTitle() {
		TemplateTitle title = new TemplateTitle(context);
		this.addView(title, 0);
	}

	/**
	 * Inflates min(itemList size, maxItemCount) rows; for example 5 items give 2 rows, 1 item
	 * gives 1 row.
	 */
	private void addItemViews() {
		LinearLayout itemView = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(params);
		itemView.setOrientation(LinearLayout.VERTICAL);
		this.addView(itemView);

		View item;
		BannerItemHolder holder;
		int count = 0;
		int size = itemList.size();
		count = size > maxItemCount ? maxItemCount : size;
		for (int i = 0; i < count; i++) {
			item = LayoutInflater.from(context).inflate(R.layout.template_banner_item2, this, false);
			holder = new BannerItemHolder();
			holder.timeView = (TextView) item.findViewById(R.id.live_time);
			holder.titleView = (TextView) item.findViewById(R.id.live_title);
			holder.versusView = (TextView) item.findViewById(R.id.live_versus);
			holder.statusView = (TextView) item.findViewById(R.id.live_status);
			item.setTag(holder);
			itemView.addView(item);
		}
	}

	/**
	 * Assumes the title was added at index 0 by addTitle.
	 */
	private void bindTitle() {
		TemplateTitle title = (TemplateTitle) this.getChildAt(0);

		if (title != null && title instanceof TemplateTitle) {
			title.bindData(moduleData, this.viewFrom);
			title.setMoreTitleVisibility(View.VISIBLE);
			title.setMoreTitle(this.getContext().getString(R.string.template_title_default_more));
			title.setMoreIconVisibility(View.VISIBLE);
			title.setOnClickListener(new SportsClickListener(this));
		}
	}

	/**
	 * Binds items to the rows of child 1 by index; stops at the first row past the end of
	 * itemList.
	 */
	private void bindItems() {
		ViewGroup itemsView = (ViewGroup) this.getChildAt(1);

		if (itemsView != null) {
			int count = itemsView.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = itemsView.getChildAt(i);
				if (i >= itemList.size()) {
					return;
				}
				BannerItem bannerItem = itemList.get(i);
				if (view == null || bannerItem == null) {
					continue;
				}
				BannerItemHolder holder = (BannerItemHolder) view.getTag();

				if (!TextUtils.isEmpty(bannerItem.startTime)) {
					String startTime = TimeUtils.format(ParseUtil.parseLong(bannerItem.startTime, 0), "HH:mm");
					holder.timeView.setText(startTime);
				}
				holder.titleView.setText(bannerItem.title);
				// The versus line is made visible first so a row reused after being hidden shows
				// again when it has text.
				holder.versusView.setVisibility(View.VISIBLE);
				if (bannerItem.hasVersus) {
					if (!TextUtils.isEmpty(bannerItem.homeTeam) && !TextUtils.isEmpty(bannerItem.awayTeam)) {

						holder.versusView.setText(bannerItem.homeTeam + "VS" + bannerItem.awayTeam);
					} else {
						holder.versusView.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(bannerItem.subtitle)) {
						holder.versusView.setText(bannerItem.subtitle);
					} else {
						holder.versusView.setVisibility(View.GONE);
					}
				}

				bindItemView(view, bannerItem);
			}
		}
	}

	/**
	 * Builds the views once; setData must call this before bindData, which only fills existing
	 * views.
	 */
	public void renderModule() {
		if (moduleData == null || itemList == null || itemList.isEmpty()) {
			LogUtils.error("module data is null");
			return;
		}

		addTitle();
		addItemViews();
		addDivider();
	}

	@Override
	public void bindData(TemplateData data) {

		// This checks the field, not the argument, so the call does nothing until setData has
		// assigned moduleData.
		if (moduleData == null) {
			LogUtils.error("module data is null");
			return;
		}

		moduleData = (ModuleData) data;
		itemList = (ArrayList) moduleData.items;
		if (itemList == null || itemList.isEmpty()) {
			LogUtils.error("module data is null");
			this.setVisibility(View.GONE);
			return;
		}
		this.setModuleType(moduleData.moduleType);
		bindTitle();
		bindItems();
	}

	@Override
	public void setDefaultParam(String data) {
	}

	@Override
	public String getFilterContent() {
		return null;
	}

	@Override
	public void setListData(List<? extends TemplateData> listData) {
	}

	@Override
	public ArrayList<? extends TemplateData> getListData() {
		return null;
	}

	@Override
	public TemplateData getData() {
		return moduleData;
	}

	@Override
	public void setData(TemplateData data) {
		if (data == null) {
			LogUtils.error("module data is null");
			return;
		}

		moduleData = (ModuleData) data;
		itemList = (ArrayList) moduleData.items;

		if (itemList == null || itemList.isEmpty()) {
			LogUtils.error("module dlist data is null");
			return;
		}

		// moduleId is set before rendering so click reports made from the bound views carry it.
		moduleId = moduleData.moduleType;
		renderModule();
		bindData(moduleData);
	}

}
