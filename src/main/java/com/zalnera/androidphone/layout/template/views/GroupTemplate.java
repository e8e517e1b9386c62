/*
 * Lists each TemplateItem of the module as one inflated row with a picture, title and subtitle.
 * buildItems makes one row per item, and bindItems fills the rows in the same order.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A group of entries under the module title, one row each (picture, title, subtitle).
 */
public class GroupTemplate extends ListTemplate {

    public GroupTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected void buildItems() {
        for (TemplateData data : items) {
            if (data instanceof TemplateItem) {
                // Only TemplateItems get a row and other data types get none, which keeps rows and
                // items aligned in bindItems.
                addView(inflate(R.layout.recommend_group_item, this));
            }
        }
    }

    @Override
    protected void bindItems() {
        // Rows start after the title, which ListTemplate adds as child 0 when it is present.
        int row = templateTitle == null ? 0 : 1;
        for (TemplateData data : items) {
            // Items are skipped once the children run out or the divider is reached, so items
            // added after setData without a rebuild are not shown.
            if (!(data instanceof TemplateItem) || row >= getChildCount() || getChildAt(row) == dividerView) {
                continue;
            }
            TemplateItem item = (TemplateItem) data;
            View view = getChildAt(row++);
            ((AsyncImageView) view.findViewById(R.id.template_item_image)).setImageUrl(item.imageUrl);
            ((TextView) view.findViewById(R.id.template_item_title)).setText(item.title);
            setText((TextView) view.findViewById(R.id.template_item_subtitle),
                    item instanceof AppLinkInfo ? ((AppLinkInfo) item).subtitle : null);
            view.setOnClickListener(new GroupClickListener(this, item));
        }
    }
}
