/*
 * Provides the build-and-bind cycle that the module templates share. setData rebuilds everything:
 * it takes the module's items, clears the children, adds an optional title, lets the subclass
 * build its views, adds a divider and then binds. bindData only re-reads the items and refills the
 * existing views through bindItems. Subclasses read items, moduleData and templateTitle as shared
 * state, and use the static helpers for text and pictures.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the template modules that show a ModuleData's items: setData keeps the module, builds
 * the title (child 0, when the module shows one) and the item views, then binds them; bindData
 * fills the views that exist.
 */
abstract class ListTemplate extends BaseView {

    ModuleData moduleData;
    /**
     * items is never null, because itemsOf always returns a list; setData and bindData replace it
     * together with moduleData.
     */
    ArrayList<TemplateData> items = new ArrayList<TemplateData>();
    /**
     * templateTitle is null when hasTitle is false, and setData resets it before each rebuild.
     */
    TemplateTitle templateTitle;

    ListTemplate(Context context, String templateId) {
        super(context, templateId);
        setOrientation(LinearLayout.VERTICAL);
    }

    /** Whether the module starts with a TemplateTitle. */
    protected boolean hasTitle() {
        return true;
    }

    /** Builds the views of the items (called once per setData, after the title). */
    protected abstract void buildItems();

    /** Fills the item views with the items. */
    protected abstract void bindItems();

    /** The module's items: its items, or its data list when it has no items. */
    static ArrayList<TemplateData> itemsOf(ModuleData module) {
        ArrayList<TemplateData> list = new ArrayList<TemplateData>();
        // items is used when it has at least one entry. An empty or null items falls back to
        // dataList, and a null dataList gives an empty list.
        List<TemplateData> source = module.items != null && !module.items.isEmpty() ? module.items : module.dataList;
        if (source != null) {
            for (TemplateData data : source) {
                // Null entries are dropped, so subclasses can loop over items without null checks.
                if (data != null) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /** The items that are links. */
    ArrayList<AppLinkInfo> links() {
        ArrayList<AppLinkInfo> links = new ArrayList<AppLinkInfo>();
        for (TemplateData data : items) {
            if (data instanceof AppLinkInfo) {
                links.add((AppLinkInfo) data);
            }
        }
        return links;
    }

    View inflate(int layout, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and callers add the view
        // themselves with addView.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Empty or null text hides the view with GONE so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    static void setImage(AsyncImageView view, AppLinkInfo link) {
        if (view != null) {
            // The icon is used when imageUrl is null or empty.
            view.setImageUrl(TextUtils.isEmpty(link.imageUrl) ? link.icon : link.imageUrl);
        }
    }

    @Override
    public void setData(TemplateData data) {
        // Anything other than a ModuleData, including null, leaves the current views untouched.
        if (!(data instanceof ModuleData)) {
            LogUtils.error("module data is null");
            return;
        }
        moduleData = (ModuleData) data;
        items = itemsOf(moduleData);
        moduleId = moduleData.moduleId;
        // The old children, the divider reference and the title are cleared before rebuilding.
        // Subclasses that compare against dividerView or check templateTitle then see only the new
        // views.
        removeAllViews();
        dividerView = null;
        templateTitle = null;
        if (hasTitle()) {
            templateTitle = new TemplateTitle(context);
            addView(templateTitle);
        }
        // Order matters here. The title goes in first so it is child 0, the item views follow, the
        // divider comes last, and then bindData fills them.
        buildItems();
        addDivider();
        bindData(moduleData);
    }

    @Override
    public void bindData(TemplateData data) {
        if (!(data instanceof ModuleData)) {
            return;
        }
        moduleData = (ModuleData) data;
        // items is derived from the module again here, so a list set through setListData is
        // replaced by the next bindData.
        items = itemsOf(moduleData);
        setModuleType(moduleData.moduleType);
        if (templateTitle != null) {
            templateTitle.bindData(moduleData, viewFrom);
        }
        bindItems();
    }

    @Override
    public TemplateData getData() {
        return moduleData;
    }

    @Override
    public String getFilterContent() {
        return null;
    }

    @Override
    public ArrayList<? extends TemplateData> getListData() {
        return items;
    }

    @Override
    public void setListData(List<? extends TemplateData> data) {
        // The given list is copied and the current views are refilled without a rebuild, so
        // templates that count their views at build time show no more items than that.
        items = new ArrayList<TemplateData>(data);
        bindItems();
    }

    @Override
    public void setDefaultParam(String data) {
    }
}
