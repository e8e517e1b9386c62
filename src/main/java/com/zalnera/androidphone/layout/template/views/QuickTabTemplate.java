/*
 * Lays the links out as one horizontal row of equal-width tabs with no module title. buildItems
 * makes the row once. bindItems clears it and adds one inflated tab per link, so the tab count
 * follows links() on every bind.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A row of quick entries (icon over a name), each opening its link.
 */
public class QuickTabTemplate extends ListTemplate {
    private LinearLayout row;

    public QuickTabTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    /**
     * Returning false leaves this template without a title above its row.
     */
    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void buildItems() {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    @Override
    protected void bindItems() {
        // Nothing is bound until buildItems has created the row.
        if (row == null) {
            return;
        }
        row.removeAllViews();
        for (AppLinkInfo link : links()) {
            View tab = inflate(R.layout.template_item2, row);
            setImage((AsyncImageView) tab.findViewById(R.id.iv_image), link);
            ((TextView) tab.findViewById(R.id.tv_title)).setText(link.title);
            tab.setOnClickListener(new QuickTabClickListener(this, link));
            // Zero width with weight 1 splits the row evenly: with four links, each tab takes a
            // quarter of the width.
            row.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
