/*
 * Shows one news row per link, with picture, title, subtitle and mark. buildItems inflates a row
 * for each link at build time, tags it with a RecommendNewsHolder and keeps it in rows. bindItems
 * walks those rows, fills one per link in order and marks the surplus rows GONE. Subtitle and mark
 * go through the template's setText helper rather than straight to the TextView.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * News rows under the module title: picture, headline, summary (subtitle) and time (the mark).
 */
public class RecommendNewsTemplate extends ListTemplate {
    /**
     * The rows built by buildItems, in link order; bindItems reads these and links() at the same
     * index.
     */
    private final ArrayList<View> rows = new ArrayList<View>();

    public RecommendNewsTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected void buildItems() {
        rows.clear();
        // The row count is fixed here. With three links, three rows exist, and a later bind with
        // five links shows only the first three.
        for (int i = 0; i < links().size(); i++) {
            View row = inflate(R.layout.recommend_news_template, this);
            RecommendNewsHolder holder = new RecommendNewsHolder(this);
            holder.image = (AsyncImageView) row.findViewById(R.id.news_image);
            holder.title = (TextView) row.findViewById(R.id.news_title);
            holder.descView = (TextView) row.findViewById(R.id.news_desc);
            holder.timeView = (TextView) row.findViewById(R.id.news_time);
            row.setTag(holder);
            rows.add(row);
            addView(row);
        }
    }

    @Override
    protected void bindItems() {
        ArrayList<AppLinkInfo> links = links();
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            if (i >= links.size()) {
                // GONE takes a surplus row out of the layout, so the list closes up instead of
                // leaving a blank gap.
                row.setVisibility(View.GONE);
                continue;
            }
            AppLinkInfo link = links.get(i);
            RecommendNewsHolder holder = (RecommendNewsHolder) row.getTag();
            row.setVisibility(View.VISIBLE);
            setImage(holder.image, link);
            holder.title.setText(link.title);
            setText(holder.descView, link.subtitle);
            setText(holder.timeView, link.mark);
            row.setOnClickListener(new RecommendNewsClickListener(this, link));
        }
    }
}
