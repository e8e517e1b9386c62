/*
 * Shows a channel module as a vertical list: a title bar followed by rows of channel cells, with
 * columnCount cells per row. setData keeps the ChannelModule, renderChannels inflates the title
 * and the rows, and bindData then fills them by child position: the title at 0 and channel rows
 * from 1 onward. Cell image widths come from the window width divided among the columns, and image
 * heights use a 0.75 width/height ratio. Each view's holder is kept in its tag and read back
 * during binding.
 */
package com.zalnera.androidphone.layout.template.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelModule;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class VipItemTemplate extends BaseView {
	/**
	 * Read only in the constructor, so changing it later affects only templates built afterwards.
	 */
	public static int defaultColumnCount = 3;

	private int columnCount = 0; //列数

	/** 频道数据 */
	private ArrayList<ChannelInfo> channels;

	ChannelModule channelModule;
	private Context context3;

	public VipItemTemplate(Context context2, String mId) {
		// An empty module id goes to the base constructor, and the real id is assigned below.
		super(context2, "");

		this.context3 = context2;
		columnCount = defaultColumnCount;
		moduleId = mId;
		setOrientation(VERTICAL);
	}

	/**
	 * 添加标题栏
	 */
	private void addTitleView() {

		LayoutInflater inflater = LayoutInflater.from(context3);
		Resources resources = context3.getResources();

		View titleView = null;

		VipItemHolder titleHolder = null;

		titleHolder = new VipItemHolder(this);
		titleView = inflater.inflate(R.layout.grid_template_title, null);
		titleHolder.titleText = (TextView) titleView.findViewById(R.id.title);
		// coverImage in the title holder is the "more" indicator, shown only when a more-link
		// exists.
		titleHolder.coverImage = (ImageView) titleView.findViewById(R.id.more);

		titleView.setPadding(0,  resources.getDimensionPixelSize(R.dimen.template_title_top_padding), 0,
				resources.getDimensionPixelSize(R.dimen.template_title_bottom_padding));

		titleView.setTag(titleHolder);

		addView(titleView);
	}

	/**
	 * 添加行
	 */
	private void addChannelRows() {
		if(channels == null){
			return;
		}
		int channelCount  = channels.size();
		Resources resources = context3.getResources();
		LayoutInflater inflater = LayoutInflater.from(context3);

		// One params object with weight 1 is shared by every cell outside the last row.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		// The context must be an Activity for this cast to work.
		int windowWidth = ((Activity) context3).getWindowManager().getDefaultDisplay().getWidth();
		///当前的行数
		int lines = channelCount / columnCount + ( channelCount % columnCount == 0 ? 0 : 1 );
		for (int i = 0; i < lines; i++) {
			LinearLayout rows = new LinearLayout(context3);
			rows.setOrientation(LinearLayout.HORIZONTAL);
			int pddingW = resources.getDimensionPixelSize(R.dimen.template_slot_image_space);
			rows.setPadding(pddingW, 0, pddingW, 0);

			///每行中的列
			for (int j = 0; j < columnCount; j++) {
				///当前行中的第几个数据
				int index = j + columnCount * i;

				// The last row creates cells only for the channels that exist, with no
				// placeholders.
				if (index < channelCount) {
					ChannelInfo channelInfo = channels.get(index);
					VipItemDetailHolder holder = new VipItemDetailHolder(this);
					View view = inflater.inflate(R.layout.template_item, this, false);

					int unPading = resources.getDimensionPixelSize(R.dimen.template_unslot_image_space);
					view.setPadding(unPading, resources.getDimensionPixelSize(R.dimen.template_unslot_top_space), unPading, resources.getDimensionPixelSize(R.dimen.template_unslot_bottom_space));
					holder.coverImage = (AsyncImageView) view.findViewById(R.id.image);
					RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
					// 窗口宽度
					int imageWidth = (windowWidth - rows.getPaddingLeft() - rows.getPaddingRight()) / columnCount;// 边框padding
					imageWidth -= view.getPaddingLeft() + view.getPaddingRight() + imageParams.leftMargin + imageParams.rightMargin + holder.coverImage.getPaddingLeft() + holder.coverImage.getPaddingRight();
					imageParams.width = imageWidth + holder.coverImage.getPaddingLeft() + holder.coverImage.getPaddingRight();
					imageParams.height = holder.coverImage.getPaddingTop() + (int) (imageWidth / 0.75f) + holder.coverImage.getPaddingBottom();
					holder.titleText = (TextView) view.findViewById(R.id.cover);
					holder.iconImage = (ImageView) view.findViewById(R.id.mark);
					holder.subtitleText = (TextView) view.findViewById(R.id.title);
					holder.priceText = (TextView) view.findViewById(R.id.sub_title);

					holder.badgeImage = (ImageView) view.findViewById(R.id.image_cover);
					RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) holder.badgeImage.getLayoutParams();
					// The overlay image is given exactly the cover image's size, so it covers it
					// completely.
					coverParams.width = imageParams.width;
					coverParams.height = imageParams.height;

					view.setTag(holder);
					///最后一行不指定宽度，每一行宽为(1/columnCount).
					if(i == lines -1){
						// These cells keep their own layout params, which hold the fixed image
						// width, so a short last row lines up with the full rows above instead of
						// stretching.
						rows.addView(view, j);
					}else{
						rows.addView(view, layoutParams);
					}
				}

			}

			addView(rows);
		}

	}

	/**
	 * render views
	 */
	public void renderChannels() {
		if(channelModule == null || channelModule.channels == null){
			LogUtils.error("data set null");
			return;
		}
		addTitleView();
		addChannelRows();
	}


	@Override
	public void bindData(TemplateData data) {
		if(data == null){
			LogUtils.error("data set error");
			return;
		}
		channelModule = (ChannelModule) data;
		channels = channelModule.channels;
		if(channels == null){
			LogUtils.error("data set error");
			return;
		}

		// This count includes the title, so the channel rows are children 1 to rows − 1.
		int rows = getChildCount();
		// 绑定标题
		View title =  getChildAt(0);
		VipItemHolder titleHolder = (VipItemHolder)  title.getTag();
		// The title bar is hidden when the holder is missing or the title is null or empty.
		if (titleHolder == null || channelModule.getTitle() == null || "".equals(channelModule.getTitle())) {
			getChildAt(0).setVisibility(View.GONE);
		}else{
			getChildAt(0).setVisibility(View.VISIBLE);
			titleHolder.titleText.setText(channelModule.getTitle());

			if(TextUtils.isEmpty(channelModule.getMoreLink())){
				titleHolder.coverImage.setVisibility(View.GONE);
			}else{
				titleHolder.coverImage.setVisibility(View.VISIBLE);

				// The click listener is attached only when a more-link exists.
				getChildAt(0).setOnClickListener(new VipItemClickListener(this));
			}

		}

		// 填充数据

		for (int i = 1; i < rows; i++) {

			ViewGroup rowView = (ViewGroup) getChildAt(i);
			int columns = rowView.getChildCount();

			// Row i starts at channel (i − 1) × columnCount, because row 1 comes right after the
			// title. Example: row 2 starts at index 3 with three columns. The loop also stops at
			// the end of the list.
			for (int j = 0, index = (i - 1) * columnCount; j < columns && index < channelModule.channels.size(); j++) {
				// 当前频道
				ChannelInfo channelInfo = channels.get(index);
				// 填充条目数据
				VipItemDetailHolder holder = (VipItemDetailHolder) rowView.getChildAt(j).getTag();

				// A null channel removes its cell completely with GONE.
				if (channelInfo == null) {
					// 设置为隐藏
					rowView.getChildAt(j).setVisibility(View.GONE);
				} else {
					holder.coverImage.setImageUrl(channelInfo.getImgurl());
					// 添加点击事件
					rowView.getChildAt(j).setOnClickListener(new VipChannelClickListener(this, channelInfo));
					//显示主标题或副标题
					String cover = channelInfo.getSubtitle();
					if (cover != null && !"".equals(cover)) {
						holder.titleText.setVisibility(View.VISIBLE);
						holder.titleText.setText(cover);
					} else {
						holder.titleText.setVisibility(View.GONE);
					}

					String subtitle = channelInfo.getTitle();
					if (subtitle != null && !"".equals(subtitle)) {
						holder.subtitleText.setVisibility(View.VISIBLE);
						holder.subtitleText.setText(subtitle);
						holder.subtitleText.setMaxLines(2);
					} else {
						holder.subtitleText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(channelInfo.getTips())) {
						// A result of -1 means there is no icon for this tip, so the icon is
						// hidden.
						int resId = getCornerIcon(channelInfo.getTips());
						if (resId != -1) {
							holder.iconImage.setImageResource(resId);
							holder.iconImage.setVisibility(View.VISIBLE);
						} else {
							holder.iconImage.setVisibility(View.GONE);
						}
					} else {
						holder.iconImage.setVisibility(View.GONE);
					}

					// The price line is always hidden for these cells.
					holder.priceText.setVisibility( View.GONE);

				}

				index++;

			}


		}
	}


	@Override
	public TemplateData getData() {
		return channelModule;
	}

	@Override
	public String getFilterContent() {
		return null;
	}


	@Override
	public ArrayList<? extends TemplateData> getListData() {
		return null;
	}


	@Override
	public void setData(TemplateData data) {
		// The same checks as bindData, done before any views are built.
		if(data == null){
			LogUtils.error("data set error");
			return;
		}
		channelModule = (ChannelModule) data;
		channels = channelModule.channels;
		if(channels == null){
			LogUtils.error("data set error");
			return;
		}
		// Renders first so that bindData finds the title and the rows at their expected positions.
		renderChannels();

		bindData(channelModule);
	}


	@Override
	public void setDefaultParam(String arg0) {

	}


	@Override
	public void setListData(List<? extends TemplateData> listData) {

	}

}
