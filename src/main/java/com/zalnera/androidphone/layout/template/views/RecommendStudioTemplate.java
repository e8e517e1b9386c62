/*
 * Shows up to MAX_STUDIOS studios side by side in a row inflated from recommend_studio_template.
 * buildItems inflates that row and three weighted cells into it, each tagged with a
 * RecommendStudioHolder. bindItems fills the cells in link order and hides the unused ones, so
 * binding never creates views.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Studios in a row under the module title: picture, name and description.
 */
public class RecommendStudioTemplate extends ListTemplate {
    /**
     * Fixed cell count: the fourth link and any after it are never shown.
     */
    static final int MAX_STUDIOS = 3;
    private LinearLayout row;

    public RecommendStudioTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected void buildItems() {
        // The row comes from a layout file; its cells are added before the row joins this
        // template.
        row = (LinearLayout) inflate(R.layout.recommend_studio_template, this);
        for (int i = 0; i < MAX_STUDIOS; i++) {
            View cell = inflate(R.layout.recommend_studio_template_item, row);
            RecommendStudioHolder holder = new RecommendStudioHolder(this);
            holder.image = (AsyncImageView) cell.findViewById(R.id.studio_image);
            holder.title = (TextView) cell.findViewById(R.id.studio_title);
            holder.descView = (TextView) cell.findViewById(R.id.studio_desc);
            cell.setTag(holder);
            // Zero width with weight 1 gives each cell a third of the row.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row);
    }

    @Override
    protected void bindItems() {
        if (row == null) {
            return;
        }
        ArrayList<AppLinkInfo> links = links();
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (i >= links.size()) {
                // INVISIBLE keeps an empty cell's third of the width, so a single studio stays a
                // third wide instead of spreading across the row.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            AppLinkInfo link = links.get(i);
            RecommendStudioHolder holder = (RecommendStudioHolder) cell.getTag();
            cell.setVisibility(View.VISIBLE);
            setImage(holder.image, link);
            holder.title.setText(link.title);
            setText(holder.descView, link.subtitle);
            cell.setOnClickListener(new RecommendStudioClickListener(this, link));
        }
    }
}
