/*
 * Lays out up to three tappable text labels side by side and fills them with link titles from a
 * module's data list. setData stores the ModuleData, runs buildTextViews to create one weighted
 * TextView per AppLinkInfo item, each tagged with a RecommendTextHolder, plus thin dividers
 * between them, then runs bindData. bindData pairs the link items with the tagged children in
 * order, setting each label's text and click listener. Both steps read the shared moduleData
 * field, so building has to happen before binding.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendTextTemplate extends BaseView {
	
	/**
	 * Kept from the constructor and used to create every child view and to convert dp sizes.
	 */
	private Context context2;
	private ModuleData moduleData;
	 
	public RecommendTextTemplate(Context context, String moduleStyle) {
		super(context, moduleStyle);
		context2 = context;
	}

	public void buildTextViews(){
		if (moduleData == null || moduleData.dataList == null) {
			return;
		}
		final String bgcolor = "#00C3ED";
		setBackgroundColor(getResources().getColor(R.color.model_divider_outter));
		// Caps the row at three slots: a list of five builds three, a list of two builds two.
		final int size = moduleData.dataList.size() > 3? 3:moduleData.dataList.size();
		setOrientation(HORIZONTAL);
		// Zero width with weight 1 splits the row width evenly among the labels; this one params
		// object is reused for every label.
		LayoutParams params = new LayoutParams(0,DisplayUtil.dip2px(context2, 50),1.0f);
		params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.model_divider_height);
		for(int i=0;i<size;i++){
			TemplateData tempdata = moduleData.dataList.get(i);
			// A non-link item gets no label, and because the divider step below is skipped too, it
			// gets no divider either.
			if(!(tempdata instanceof AppLinkInfo)){
				continue;
			}
			RecommendTextHolder holder = new RecommendTextHolder(this);
			TextView textView = new TextView(context2);
			textView.setBackgroundResource(R.drawable.recommend_text_template_bg);
			textView.setTextColor(Color.parseColor(bgcolor));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTag(holder);
			holder.textView = textView;
			addView(textView,params);
			// Adds a divider after every label except the one at the last index, so three items
			// give label, divider, label, divider, label.
			if(i<size-1){
				View divider = new View(context2);
				divider.setBackgroundColor(getResources().getColor(R.color.model_divider_inner));
				addView(divider, DisplayUtil.dip2px(context2, 1), DisplayUtil.dip2px(context2, 50));
			}
		}
	}
	
	@Override
	public void bindData(TemplateData tplData) {
		if(tplData == null){
			return;
		}
		// Throws ClassCastException if tplData is not a ModuleData.
		moduleData = (ModuleData)tplData;
		if(moduleData.dataList == null)
			return;
		setModuleType(moduleData.moduleId);
		final int childCount = getChildCount();
		// index walks the data list, i walks the child views; dividers carry no tag and are skipped
		int index =0;
		for(int i=0;i<childCount;i++){
			if(index >= moduleData.dataList.size()){
				break;
			}
			TemplateData tempdata = moduleData.dataList.get(index);
			// A non-link item is passed over without using up a child: i is stepped back so the
			// same child is tried with the next item.
			if(!(tempdata instanceof AppLinkInfo)){
				index++;
				i--;
				continue;
			}
			View view = getChildAt(i);
			// Dividers have no tag, so they are skipped while index stays put; with children
			// label, divider, label and two link items, child 0 gets item 0 and child 2 gets item
			// 1.
			if(view == null || view.getTag() == null){
				continue;
			}
			AppLinkInfo appLinkInfo = (AppLinkInfo) moduleData.dataList.get(index);
			index++;
			RecommendTextHolder holder = (RecommendTextHolder)view.getTag();
			holder.textView.setText(appLinkInfo.title);
			holder.textView.setOnClickListener(new RecommendTextClickListener(this,appLinkInfo));
		}
	}

	@Override
	public ArrayList<? extends TemplateData> getListData() {
		// Returns null; this template keeps no separate list.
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
		if(tplData != null){
			moduleData = (ModuleData)tplData;
			if(moduleData.dataList == null) {
				return;
			}
			moduleId = moduleData.moduleId;
			// Children are only appended here, never removed, so each further setData call adds
			// another set of labels before binding.
			buildTextViews();
			bindData(moduleData);
		}
	}

	@Override
	public String getFilterContent() {
		return null;
	}
}
