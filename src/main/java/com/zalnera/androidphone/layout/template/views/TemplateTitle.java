/*
 * Renders a module header row with a title, an optional icon and background image, up to three
 * inline links and an optional more entry, and sends taps on them to the category launcher. The
 * constructor inflates the header layout once and keeps its sub-views in public fields. bindData
 * fills those fields from a ModuleData and remembers the module and its list position. Link and
 * more taps go through click listener objects that hold this view, and openTitleItem turns a title
 * entry into an AppLinkInfo that reportClick launches and logs.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.template.TitleItem;
import com.zalnera.android.data.model.template.TitleLink;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.category.CategoryLauncher;
import com.zalnera.hebdai.xkj.androidphone.R;

public class TemplateTitle extends LinearLayout {

	private Context context;
	public TextView titleView;
	public AsyncImageView iconView;
	public TextView moreTitleView;
	public ImageView moreIconView;
	public LinearLayout linkLayout;
	public View separatorLine;
	public AsyncImageView bgImageView;
	
	private ModuleData moduleData;
	/**
	 * This module's position in its list, passed to the launcher on every click; it is 0 until
	 * bindData runs.
	 */
	private int position;
	
	public TemplateTitle(Context context) {
		this(context, null);
	}

	public TemplateTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, then added as the only child of this horizontal layout.
		View view = View.inflate(context, R.layout.template_title_v6, null);
		titleView = (TextView) view.findViewById(R.id.title);
		iconView = (AsyncImageView) view.findViewById(R.id.icon);
		moreTitleView = (TextView)view.findViewById(R.id.more_title);
		moreIconView = (ImageView)view.findViewById(R.id.more_icon);
		linkLayout = (LinearLayout)view.findViewById(R.id.link_layout);
		separatorLine = view.findViewById(R.id.separator_line);
		bgImageView = (AsyncImageView)view.findViewById(R.id.img_bg);
		addView(view);
	}
	
	private TextView createMoreLink(String title){
		TextView link = new TextView(context);
		link.setSingleLine(true);
		link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		link.setTextColor(context.getResources().getColor(R.color.template_title_more_title_color));
		link.setText(title);
		return link;
	}
	
	public void bindData(ModuleData moduleData,int position) {
		// The header is hidden only when it has neither a title nor a background image, so a
		// background with no title still shows.
		if (moduleData == null || (TextUtils.isEmpty(moduleData.title) && TextUtils.isEmpty(moduleData.backgroundImg))) {
			setVisibility(View.GONE);
			return;
		}
		this.moduleData = moduleData;
		this.position = position;
		setVisibility(View.VISIBLE);
		setTitle(moduleData.title);
		setBackgroundImg(moduleData.backgroundImg);
		
		if(TextUtils.isEmpty(moduleData.icon)){
			setIconVisibility(View.GONE);
		}else{
			setIconVisibility(View.VISIBLE);
			setIcon(moduleData.icon);
		}
		if (moduleData.links == null || moduleData.links.isEmpty()) {
			linkLayout.setVisibility(View.GONE);
			separatorLine.setVisibility(View.GONE);
		}else{
			linkLayout.setVisibility(View.VISIBLE);
			// Clears the links of an earlier bind before new ones are added.
			linkLayout.removeAllViews();
			// The separator line appears only when there are both inline links and a more link.
			if(TextUtils.isEmpty(moduleData.moreLink)){
				separatorLine.setVisibility(View.GONE);
			}else{
				separatorLine.setVisibility(View.VISIBLE);
			}
			int size = moduleData.links.size();
			// Links past the third are dropped.
			if(size > 3)
				size = 3;
			for(int i=0;i<size;i++){
				final TemplateData state = moduleData.links.get(i);
				if (state == null || !(state instanceof TitleLink)) {
					continue;
				}
				TitleLink moduleState = (TitleLink)state;
				TextView linkView = createMoreLink(moduleState.title);
				linkView.setOnClickListener(new TemplateTitleClickListener(this,moduleState));
				// A dot separator goes before every link except index 0, so if entry 0 is null or
				// not a TitleLink, the first link shown starts with a dot.
				if(i == 0){
					linkLayout.addView(linkView);
				}else{
					TextView separatorView = new TextView(context);
					separatorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
					separatorView.setTextColor(context.getResources().getColor(R.color.template_title_more_title_color));
					separatorView.setPadding(DisplayUtil.dip2px(context, 3), 0, DisplayUtil.dip2px(context, 3), 0);
					separatorView.setText("·");
					linkLayout.addView(separatorView);
					linkLayout.addView(linkView);
				}
			}
		}
		if (TextUtils.isEmpty(moduleData.moreLink)) {
			setMoreTitleVisibility(View.GONE);
			setMoreIconVisibility(View.GONE);
			setOnClickListener(null);
			setClickable(false);
		} else {
			setMoreTitleVisibility(View.VISIBLE);
			setMoreIconVisibility(View.VISIBLE);
			// An empty moreTitle falls back to the default string on screen, but the TitleLink
			// built below keeps the raw, possibly empty, moreTitle.
			if (TextUtils.isEmpty(moduleData.moreTitle)) {
				setMoreTitle(getContext().getString(R.string.template_title_default_more));
			} else {
				setMoreTitle(moduleData.moreTitle);
			}
			// The whole title row opens a link only when a more link exists; a title bound with
			// no more link drops the listener of an earlier bind.
			TitleLink more = new TitleLink();
			more.title = moduleData.moreTitle;
			more.link = moduleData.moreLink;
			more.moduleId = moduleData.moduleId;
			setOnClickListener(new TemplateTitleClickListener2(this, more));
		}
	}

	public void setIconVisibility(int visibility){
		iconView.setVisibility(visibility);
	}
	
	public void setMoreIconVisibility(int visibility) {
		moreIconView.setVisibility(visibility);
	}

	public void setMoreTitleVisibility(int visibility) {
		moreTitleView.setVisibility(visibility);
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public void setMoreTitle(String title) {
		moreTitleView.setText(title);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setIcon(String iconUrl) {
		iconView.setImageUrl(iconUrl);
	}
	
	public void setBackgroundImg(String bgUrl){
		bgImageView.setImageUrl(bgUrl);
	}
	
	/**
	 * Opens a title's link: an "app://" link goes through the app's router, any other one opens as
	 * a web page.
	 */
	public void openTitleItem(TitleItem item) {
		if (item == null || TextUtils.isEmpty(item.link)) {
			return;
		}
		AppLinkInfo link = new AppLinkInfo();
		link.title = item.title;
		link.link = item.link;
		// Only the exact lowercase prefix counts; any other link, including an empty title's, is
		// typed html5.
		link.linkType = item.link.startsWith("app://") ? "native" : "html5";
		link.moduleId = item.moduleId;
		reportClick(link);
	}

	public void openTitleLink(TitleLink link) {
		openTitleItem(link);
	}

	/**
	 * Launches the item with the stored position; the analytics event is sent only once bindData
	 * has stored a module, so an unbound header launches without logging.
	 */
	public void reportClick(TemplateData item) {
		CategoryLauncher.launch(context, item, position);
		if(moduleData != null){
			BipManager.onEvent(context, item, moduleData.moduleId,moduleData.moduleName);
		}
	}
}
