/*
 * Shows recommended apps in a fixed row of cells. buildItems inflates all MAX_APPS cells up front,
 * and each cell keeps its image and name views in a RecommendAppHolder tag. bindItems fills the
 * first cells from links() in order and hides the rest, so binding never creates views. Each bound
 * cell gets an AppDownloadClickListener that also carries the cell's index.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.EllipsizingTextView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Recommended apps in one row: icon and name; a tap downloads the app (or tells of a download
 * already running, or opens the downloaded one).
 */
public class RecommendAppTemplate extends ListTemplate {
    /**
     * Number of cells built; links past this count are never shown, so six apps show only the
     * first four.
     */
    static final int MAX_APPS = 4;
    private LinearLayout row;

    public RecommendAppTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected void buildItems() {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MAX_APPS; i++) {
            View cell = inflate(R.layout.recommend_app_item, row);
            RecommendAppHolder holder = new RecommendAppHolder(this);
            holder.image = (AsyncImageView) cell.findViewById(R.id.app_image);
            holder.titleView = (EllipsizingTextView) cell.findViewById(R.id.app_name);
            cell.setTag(holder);
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row);
    }

    @Override
    protected void bindItems() {
        if (row == null) {
            return;
        }
        ArrayList<AppLinkInfo> apps = links();
        // The loop runs over the built cells, not the links: extra links are dropped and missing
        // ones leave cells unfilled.
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (i >= apps.size()) {
                // INVISIBLE rather than GONE keeps the empty cell's weighted share, so two apps
                // still take a quarter of the width each, not half.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            AppLinkInfo app = apps.get(i);
            RecommendAppHolder holder = (RecommendAppHolder) cell.getTag();
            cell.setVisibility(View.VISIBLE);
            setImage(holder.image, app);
            holder.titleView.setText(app.title);
            cell.setOnClickListener(new AppDownloadClickListener(this, app, i));
        }
    }
}
