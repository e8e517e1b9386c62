/*
 * Shows one sports fixture card with teams, icons, kickoff time and a state that follows the
 * fixture's status. setData stores the ModuleData and its list, then calls addItemView, which
 * inflates the card, tags it with a RecommendViewHolder and adds a divider. bindData then hands
 * the first SportLiveItem and the first child to bindItem. bindItem picks a layout from
 * LiveTimeHelper.liveStatus, switching scores, win markers, labels and click listeners.
 * buildLiveItem is a static helper that turns CompetitionData into a SportLiveItem of the shape
 * this card reads.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.SportLiveItem;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.live.LiveTimeHelper;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.utils.TimeUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营推荐模块样式，用于体育赛程模块
 */
public class SportRecommendTemplate extends BaseView {

	private ModuleData moduleData;
	
	/**
	 * Same list object as moduleData.dataList, viewed as SportLiveItem elements; only index 0 is
	 * read.
	 */
	private ArrayList<SportLiveItem> liveItems;
	
	public SportRecommendTemplate(Context context, String moduleStyle) {
		super(context, moduleStyle);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Returns null for null input; otherwise copies the display fields and points the item at the
	 * half-screen live player for data.channelId.
	 */
	public static SportLiveItem buildLiveItem(CompetitionData data) {
		if (data == null) {
			return null;
		}
		SportLiveItem item = new SportLiveItem();
		item.title = data.title;
		// Falls back to name when title is null or empty.
		if (TextUtils.isEmpty(item.title)) {
			item.title = data.name;
		}
		if (data.host != null) {
			item.hostName = data.host.name;
			item.hostIcon = data.host.icon;
		}
		
		if (data.guest != null) {
			item.guestName = data.guest.name;
			item.guestIcon = data.guest.icon;
		}
		
		// Concatenation with an empty string turns each value into its text form; a null reference
		// would become the text null.
		item.hostScore = data.hostScore + ""; //主队比分
		item.guestScore = data.guestScore + ""; //客队比分
		item.startTime = data.startTime + ""; //开赛时间
		item.endTime = data.endTime + ""; //结束时间
		
		//赛事是否能播放
		item.playable = data.playable;
		
		item.linkType = "native";
		item.link = "app://app.example/v4/player/halfscreen?type=live&csid="+data.channelId + "&activity=sports";
		return item;
	}
	
	private void bindItem(View view, SportLiveItem item){
		if (view == null || item == null) {
			return;
		}
		
		//无法点播的时候
		if (!item.playable) {
			final int size = getChildCount();
			for (int i = 0; i < size; i++) {
				View child = getChildAt(i);
				if (child != null) {
					child.setVisibility(View.GONE);
				}
			}
			return;
		}
		
		// Restores visibility taken away by an earlier non-playable bind.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		
		// The holder comes from addItemView; a view without one is left unbound.
		RecommendViewHolder holder = (RecommendViewHolder)view.getTag();
		if (holder == null) {
			return;
		}
		
		holder.titleText.setText(item.title);
		
		if (!TextUtils.isEmpty(item.startTime)) {
			// startTime is parsed as a long, with 0 as the fallback, and shown as hour and minute.
			String time = TimeUtils.format(ParseUtil.parseLong(item.startTime, 0), "HH:mm");
			holder.subtitleText.setText(time);
		}
		
		// countText and scoreText hold the host and guest names, as wired in addItemView.
		holder.countText.setText(item.hostName);
		holder.scoreText.setText(item.guestName);
		
		// Icons are only set when a URL is present, so an empty one leaves whatever image the view
		// already had.
		if (!TextUtils.isEmpty(item.hostIcon)) {
			holder.coverImage.setImageUrl(item.hostIcon);
		}
		
		if (!TextUtils.isEmpty(item.guestIcon)) {
			holder.avatarImage.setImageUrl(item.guestIcon);
		}
		
		// Both times are formatted with the same pattern that getStatusText receives, so the two
		// format strings must stay in step.
		String isHomeStart = formatTime(item.startTime);
		String isAwayStart = formatTime(item.endTime);
		String result = LiveTimeHelper.getStatusText(isHomeStart, isAwayStart, "yyyy-MM-dd HH:mm:ss");
		String title = "";
		
		// Branches on the static LiveTimeHelper.liveStatus, not on result; a status with no case
		// here leaves the card as the previous bind left it.
		switch (LiveTimeHelper.liveStatus) {
			case 0:
				//未开始
				title = context.getResources().getString(R.string.sport_recommend_live_unstart);
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setTextColor(context.getResources().getColor(R.color.template_sport_recommend_status_finish));
				holder.timeText.setText(title);
				holder.iconView.setVisibility(View.VISIBLE);
				
				// Before kickoff there is no score, so the score block (divider4), the no-score
				// label and both win markers (divider1, divider2) are hidden.
				holder.divider4.setVisibility(View.GONE);
				holder.labelText.setVisibility(View.GONE);
				holder.divider1.setVisibility(View.GONE);
				holder.divider2.setVisibility(View.GONE);
				
				if (!TextUtils.isEmpty(item.link)) {
					view.setOnClickListener(new SportRecommendClickListener(this, item));
				}
				
				break;
				
			case 8:
				//进行中
				title = context.getResources().getString(R.string.sport_recommend_live_playing);
				holder.timeText.setTextColor(context.getResources().getColor(R.color.default_orange_color));
				holder.timeText.setText(title);
				holder.iconView.setVisibility(View.GONE);
				holder.divider1.setVisibility(View.GONE);
				holder.divider2.setVisibility(View.GONE);
				
				// Scores show only when both texts are non-empty; tagText takes the host score and
				// statusText the guest score, on the live backgrounds.
				if (!TextUtils.isEmpty(item.hostScore) && !TextUtils.isEmpty(item.guestScore)) {
					
					holder.timeText.setVisibility(View.VISIBLE);
					holder.divider4.setVisibility(View.VISIBLE);
					
					holder.labelText.setVisibility(View.GONE);
					holder.tagText.setBackgroundResource(R.drawable.sport_score_live_text_bg);
					holder.statusText.setBackgroundResource(R.drawable.sport_score_live_text_bg);
					holder.divider3.setBackgroundColor(context.getResources().getColor(R.color.template_sport_recommend_live_bg));
					
					holder.tagText.setText(item.hostScore);
					holder.statusText.setText(item.guestScore);
					
				} else {
					
					//没比分的话，显示“进行中”
					holder.timeText.setVisibility(View.INVISIBLE);
					holder.divider4.setVisibility(View.GONE);
					
					// timeText is made INVISIBLE rather than GONE, so it keeps its space and the
					// row does not shift while this label takes its place.
					holder.labelText.setVisibility(View.VISIBLE);
					holder.labelText.setText(title);
					holder.labelText.setTextColor(context.getResources().getColor(R.color.default_orange_color));
				}
				
				if (!TextUtils.isEmpty(item.link)) {
					view.setOnClickListener(new SportRecommendClickListener2(this, item));
				}
				break;
				
			case 4:
				//已结束
				title = context.getResources().getString(R.string.sport_recommend_live_finish);
				holder.timeText.setTextColor(context.getResources().getColor(R.color.template_sport_recommend_status_finish));
				holder.timeText.setText(title);
				holder.iconView.setVisibility(View.GONE);
				
				if (!TextUtils.isEmpty(item.hostScore) && !TextUtils.isEmpty(item.guestScore)) {

					holder.timeText.setVisibility(View.VISIBLE);
					holder.divider4.setVisibility(View.VISIBLE);
					
					holder.labelText.setVisibility(View.GONE);
					holder.tagText.setBackgroundResource(R.drawable.sport_score_finish_text_bg);
					holder.statusText.setBackgroundResource(R.drawable.sport_score_finish_text_bg);
					holder.divider3.setBackgroundColor(context.getResources().getColor(R.color.template_sport_recommend_finish_bg));
					
					holder.tagText.setText(item.hostScore);
					holder.statusText.setText(item.guestScore);
					
					// Marks the winner: host 2 against guest 1 shows divider1 (host marker), 1
					// against 2 shows divider2, and equal scores show neither.
					if (ParseUtil.parseInt(item.hostScore) > ParseUtil.parseInt(item.guestScore)) {
						holder.divider1.setVisibility(View.VISIBLE);
						holder.divider2.setVisibility(View.GONE);
						
					} else if (ParseUtil.parseInt(item.hostScore) < ParseUtil.parseInt(item.guestScore)) {
						holder.divider1.setVisibility(View.GONE);
						holder.divider2.setVisibility(View.VISIBLE);
						
					} else {
						holder.divider1.setVisibility(View.GONE);
						holder.divider2.setVisibility(View.GONE);
					}
					
				} else {
					//没比分的话，显示“已结束”
					holder.timeText.setVisibility(View.INVISIBLE);
					holder.divider4.setVisibility(View.GONE);
					
					holder.labelText.setVisibility(View.VISIBLE);
					holder.labelText.setText(title);
					holder.labelText.setTextColor(context.getResources().getColor(R.color.template_sport_recommend_status_finish));
					
					holder.divider1.setVisibility(View.GONE);
					holder.divider2.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(item.link)) {
					view.setOnClickListener(new SportRecommendClickListener3(this, item));
				}
				break;
				
			case 5:
				// Status 5 shows the getStatusText result in the label, hides the status text,
				// score block, icon and markers, and clears the click listener so a tap does
				// nothing.
				holder.timeText.setVisibility(View.INVISIBLE);
				holder.divider4.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
				holder.divider1.setVisibility(View.GONE);
				holder.divider2.setVisibility(View.GONE);
				
				holder.labelText.setVisibility(View.VISIBLE);
				holder.labelText.setText(result);
				holder.labelText.setTextColor(context.getResources().getColor(R.color.template_sport_recommend_status_finish));
				
				view.setOnClickListener(null);
				break;
		}
		
	}
	
	/**
	 * Empty input gives an empty string; otherwise the text is parsed as a long, 0 if parsing
	 * fails, and formatted as full date and time.
	 */
	private String formatTime(String time){
		if(TextUtils.isEmpty(time)){
			return "";
		}
		return TimeUtils.format(ParseUtil.parseLong(time, 0), "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 为运营推荐模块，创建并显示视图;
	 */
	public void addItemView() {
		// Needs both fields set by setData; called before that it only logs and returns.
		if (moduleData == null || liveItems == null || liveItems.isEmpty()) {
			LogUtils.error("module data is null");
			return;
		}
		
		// Inflated with no parent, then appended below any children this layout already has.
		View view = View.inflate(context, R.layout.template_sport_recommend, null);
		
		RecommendViewHolder holder = new RecommendViewHolder();
		holder.titleText = (TextView)view.findViewById(R.id.tv_live_title);
		holder.subtitleText = (TextView)view.findViewById(R.id.tv_live_time);
		holder.timeText = (TextView)view.findViewById(R.id.tv_live_status);
		holder.subtitleText = (TextView)view.findViewById(R.id.tv_live_time);
		
		holder.countText = (TextView)view.findViewById(R.id.tv_host_name);
		holder.scoreText = (TextView)view.findViewById(R.id.tv_guest_name);
		holder.coverImage = (AsyncImageView)view.findViewById(R.id.iv_host_icon);
		holder.avatarImage = (AsyncImageView)view.findViewById(R.id.iv_guest_icon);
		
		// These views go into holder fields whose names differ from their ids; bindItem relies on
		// this exact mapping: tagText is the host score, statusText the guest score, divider1 and
		// divider2 the host and guest win markers, divider3 the score line and divider4 the score
		// block.
		holder.tagText = (TextView)view.findViewById(R.id.tv_host_score);
		holder.statusText = (TextView)view.findViewById(R.id.tv_guest_score);
		holder.divider1 = view.findViewById(R.id.tv_host_win);
		holder.divider2 = view.findViewById(R.id.tv_guest_win);
		holder.divider3 = view.findViewById(R.id.score_line);
		holder.divider4 = view.findViewById(R.id.rl_score);
		
		holder.iconView = (ImageView)view.findViewById(R.id.iv_live_unstart);
		holder.labelText = (TextView)view.findViewById(R.id.tv_live_noscore_status);
		
		// bindItem finds all the views above through this tag.
		view.setTag(holder);
		
		// Child 0 becomes the card and child 1 the divider, which bindData and bindItem count on.
		addView(view);
		//添加分割线
        addDivider();
	}
	
	@Override
	public void bindData(TemplateData tplData) {
		// Throws ClassCastException for a TemplateData that is not a ModuleData; null passes the
		// cast and is caught below.
		moduleData = (ModuleData) tplData;
		if (moduleData == null) {
			LogUtils.error("module data is null");
			return;
		}
		// Raw cast, so the elements are not checked here, but assigning get(0) to a SportLiveItem
		// below throws ClassCastException if the first element is another type.
		liveItems = (ArrayList) moduleData.dataList;
		if (liveItems == null || liveItems.isEmpty()) {
			LogUtils.error("module data is null");
			return;
		}
		
		setModuleType(moduleData.moduleId);
		
		SportLiveItem item = liveItems.get(0);
		// Null if addItemView has not run, and bindItem then returns at once.
		View view = getChildAt(0);
		
		bindItem(view, item);
	}

	@Override
	public ArrayList<? extends TemplateData> getListData() {
		return null;
	}

	@Override
	public void setDefaultParam(String moduleStyle) {
		
	}

	@Override
	public void setListData(List<? extends TemplateData> list) {
		
	}

	@Override
	public TemplateData getData() {
		return moduleData;
	}

	@Override
	public void setData(TemplateData tplData) {
		if (tplData == null) {
			LogUtils.error("module data is null");
			return;
		}
		
		moduleData = (ModuleData) tplData;
		liveItems = (ArrayList) moduleData.dataList;
		
		if (liveItems == null || liveItems.isEmpty()) {
			LogUtils.error("module dlist data is null");
			return;
		}
		
		// addItemView has to run before bindData, which binds to child 0; each setData call
		// inflates another card and divider.
		moduleId = moduleData.moduleId;
		addItemView();
		bindData(moduleData);
	}

	@Override
	public String getFilterContent() {
		return null;
	}
}
