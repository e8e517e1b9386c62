/*
 * Lays out one equal-width tab per link of the module in a single horizontal row, with no title.
 * The row is made once in buildItems, and its tabs are made again on every bind.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The live page's category tabs in a row; a tab opens its category's link.
 */
public class LiveTabTemplate extends ListTemplate {
    private LinearLayout row;

    public LiveTabTemplate(Context context, String templateId) {
        super(context, templateId);
    }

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
        // bindItems can run through setListData before buildItems has made the row.
        if (row == null) {
            return;
        }
        // All tabs are removed first so repeated binds do not pile up tabs.
        row.removeAllViews();
        for (AppLinkInfo link : links()) {
            TextView tab = (TextView) inflate(R.layout.live_tab_template_item, row);
            tab.setText(link.title);
            tab.setOnClickListener(new LiveTabClickListener(this, link));
            // Width 0 with weight 1 gives every tab the same share of the row.
            row.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
