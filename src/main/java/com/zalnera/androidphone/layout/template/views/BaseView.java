/*
 * Base for template views: a LinearLayout holding the host context, template id, module id and
 * viewFrom code, which subclasses fill in through setData and bindData. Shared helpers add a
 * single divider, open a live entry's link, and launch a tapped item while logging it with
 * BipManager under the current module and template ids. The count helpers expect a header at child
 * 0 and ViewGroup containers after it.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.BannerItem;
import com.zalnera.android.data.model.SportLiveItem;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.layout.template.TemplateListener;
import com.zalnera.androidphone.ui.category.CategoryLauncher;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends LinearLayout {

	protected Context context;
    private TemplateListener listener = null;
    
	protected String templateId = "";
    /**
     * Subclasses set this from the module's moduleType before binding; reportClick sends it with
     * each click event.
     */
    public String moduleId = "";
    /**
     * Passed to CategoryLauncher on clicks; stays -1 until setViewFrom is called.
     */
    public int viewFrom = -1;
	public String location = null;

    protected boolean refreshing = false;
    protected boolean showing = false;

    public BaseView(Context context, String templateId) {
        super(context);
        this.context = context;
        this.templateId = templateId;
    }

    public abstract void bindData(TemplateData data);

	/**
	 * Created at most once, so repeated addDivider calls add only one divider;
	 * setDividerViewVisibility does nothing until it exists.
	 */
	protected View dividerView = null;
	public void addDivider() {
		if (dividerView == null) {
			dividerView = new View(context);
			dividerView.setBackgroundColor(context.getResources().getColor(R.color.model_divider_outter));
			dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(R.dimen.model_divider_height)));
			this.addView(dividerView);
		}
	}

    /**
     * Opens a live entry at its link (a sports entry's own link when it has no url; type "native"
     * unless set), reported like any tap.
     */
    public void openLiveItem(BannerItem item) {
        // A null item gives a null url and returns at the empty check below, so item is never
        // dereferenced when null.
        String url = item == null ? null : item.url;
        if (item instanceof SportLiveItem && TextUtils.isEmpty(url)) {
            url = ((SportLiveItem) item).link;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppLinkInfo link = new AppLinkInfo();
        link.link = url;
        link.linkType = TextUtils.isEmpty(item.type) ? "native" : item.type;
        link.title = item.title;
        link.templateId = item.templateId;
        link.moduleId = item.moduleId;
        reportClick(link);
    }

    /**
     * Launches the target first, then records the click with the current module and template ids.
     */
    public void reportClick(TemplateData data) {
        CategoryLauncher.launch(context, data, viewFrom);
        BipManager.onEvent(context, data, moduleId, templateId);
    }

    /**
     * Counts grandchildren from index 1 on, skipping child 0, where subclasses put a title. Every
     * later child is cast to ViewGroup, so each must be one. Example: a title plus one container
     * holding 2 rows gives 2.
     */
    public int getCacheCount() {
        int childCount = this.getChildCount();
        int total = 0;
        for (int i = 1; i < childCount; i++) {
            total += ((ViewGroup) this.getChildAt(i)).getChildCount();
        }
        return total;
    }

    public abstract TemplateData getData();

    public abstract String getFilterContent();

    /**
     * Reads the last child's own child count. With no children, getChildAt(-1) returns null and
     * the result is 0.
     */
    public int getLastChildItemCount() {
        ViewGroup childLayout = (ViewGroup) this.getChildAt(getChildCount() - 1);
        if (childLayout != null) {
            return childLayout.getChildCount();
        }
        return 0;
    }
    
    public abstract  ArrayList<? extends TemplateData> getListData();

    public TemplateListener getListener() {
        return listener;
    }

    public String getMoudleId() {
        return moduleId;
    }
    
    public String getTemplateId() {
        return templateId;
    }
	
	/**
	 * Maps a mark code string to a corner drawable resource. The codes "0" to "9" and
	 * "nativeAdMark" have icons; anything else, null included, yields -1, which callers must check
	 * before using it as a resource.
	 */
	public static int getCornerIcon(String markCode) {
		int icon = -1;
		if ("0".equals(markCode)) {//超清
			icon = R.drawable.corner_hd;
		} else if ("1".equals(markCode)) {//高清
			icon = R.drawable.corner_high;
		} else if ("2".equals(markCode)) {//付费
			icon = R.drawable.corner_pay;
		} else if ("3".equals(markCode)) {//会+
			icon = R.drawable.corner_vip;
		} else if ("4".equals(markCode)) {//会免
			icon = R.drawable.corner_vip_free;
		} else if ("5".equals(markCode)) {//会员折扣
			icon = R.drawable.corner_vip_discount;
		} else if ("6".equals(markCode)) {//独播
			icon = R.drawable.corner_only_play;
		} else if ("7".equals(markCode)) {
			icon = R.drawable.corner_new;
		} else if ("8".equals(markCode)) {//优先看
			icon = R.drawable.first_play;
		} else if ("9".equals(markCode)) {//独家
			icon = R.drawable.corner_only;
		} else if ("nativeAdMark".equals(markCode)) {
			icon = R.drawable.native_ad;
		}
		
		return icon;
	}
	
	public abstract void setData(TemplateData data);

    public abstract void setDefaultParam(String data);

    public void setDividerViewVisibility(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    public abstract void setListData(List<? extends TemplateData> data);

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }
    
    public void setLocation(String loc) {
        this.location = loc;
    }

    /**
     * Same field as moduleId; subclasses call this from bindData, while setData assigns moduleId
     * directly.
     */
    protected void setModuleType(String type) {
        this.moduleId = type;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
    
    public void setShowing(boolean isShowing) {
        this.showing = isShowing;
    }
    
    public void setViewFrom(int viewFrom) {
        this.viewFrom = viewFrom;
    }
}
