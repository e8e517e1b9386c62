/*
 * Shows module links as stacked full-width rows. Each row holds either a logo image or, when the
 * link has no image, a title and subtitle with a divider, and each bound row opens its link
 * through a FooterLogoClickListener. setData stores the module, renderLogos inflates one row per
 * AppLinkInfo item and tags it with a FooterItemHolder, and bindData then fills row i from item i.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class FooterLogoTemplate extends BaseView {
	private ModuleData moduleData;

	private Context footerContext;

	public FooterLogoTemplate(Context context, String templateId) {
		super(context, templateId);
		this.footerContext =  context;
	}

	public void renderLogos() {
		if (moduleData == null || moduleData.items == null) {
			return;
		}
		setOrientation(LinearLayout.VERTICAL);
		FooterItemHolder holder;
		View item;
		LayoutParams itemParam;
		TemplateData data;
		// Items that are not AppLinkInfo get no row.
		for (int i = 0; i < moduleData.items.size(); i++) {
			data = moduleData.items.get(i);
			if(!(data instanceof AppLinkInfo)){
				continue;
			}
			// Row height is 18.7% of the display width; for example, 1080 px wide gives (int)
			// 201.96 = 201 px.
			itemParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DeviceInfo.getDisplayWidth(footerContext) * 0.187));

			holder = new FooterItemHolder(this);
			item = LayoutInflater.from(footerContext).inflate(R.layout.footer_logo_template, this, false);
			holder.imageView = (AsyncImageView) item.findViewById(R.id.footer_logo_iv);
			holder.titleView = (TextView) item.findViewById(R.id.footer_logo_title);
			holder.subtitleView = (TextView) item.findViewById(R.id.footer_logo_subtitle);
			holder.divider = (View) item.findViewById(R.id.footer_logo_divider);
			item.setTag(holder);
			this.addView(item, itemParam);
		}
	}

	@Override
	public void bindData(TemplateData data) {
		
		if (data == null) {
			return;
		}
		
		moduleData = (ModuleData) data;
		if (moduleData.items == null) {
			return;
		}
		setModuleType(moduleData.moduleType);

		int childCount = this.getChildCount();
		View item;
		FooterItemHolder holder;
		AppLinkInfo footerLogoInfo;
		// Child i is paired with items.get(i), so children and items are matched by position.
		// Children without a holder tag, and items that are null or not AppLinkInfo, are skipped.
		for (int i = 0; i < childCount; i++) {
			item = this.getChildAt(i);
			if (item == null || item.getTag() == null) {
				continue;
			}

			TemplateData dataTemp = moduleData.items.get(i);
			if (dataTemp == null || !(dataTemp instanceof AppLinkInfo)) {
				continue;
			}
			footerLogoInfo = (AppLinkInfo) dataTemp;
			holder = (FooterItemHolder) item.getTag();

			// With an image URL only the image shows; otherwise the image is hidden and the title,
			// subtitle and divider show the link's text.
			if (!TextUtils.isEmpty(footerLogoInfo.imageUrl)) {
				holder.imageView.setVisibility(VISIBLE);
				holder.imageView.setImageUrl(footerLogoInfo.imageUrl);
				holder.divider.setVisibility(GONE);
				holder.subtitleView.setVisibility(GONE);
				holder.titleView.setVisibility(GONE);
			} else {
				holder.imageView.setVisibility(GONE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(footerLogoInfo.title);
				holder.subtitleView.setText(footerLogoInfo.subtitle);
			}

			// Set on both branches, so every bound row is clickable.
			item.setOnClickListener(new FooterLogoClickListener(this, footerLogoInfo));

		}
	}

	@Override
	public void setDefaultParam(String data) {

	}

	@Override
	public String getFilterContent() {
		return null;
	}

	@Override
	public void setListData(List<? extends TemplateData> data) {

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
			return;
		}
		moduleData = (ModuleData) data;
		if (moduleData.items == null) {
			return;
		}
		// moduleId is set here and again through setModuleType in bindData.
		moduleId = moduleData.moduleType;
		// Rows are built before binding, since bindData only fills existing children.
		renderLogos();
		bindData(moduleData);
	}

}
