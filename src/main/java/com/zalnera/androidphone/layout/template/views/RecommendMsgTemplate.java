/*
 * Shows one message row per link, each with an optional picture and a title. buildItems inflates a
 * row for every link present at build time and keeps it in rows with a RecommendMsgHolder tag.
 * bindItems fills those rows from links() and hides the rows past the current list. A picture is
 * loaded twice: once into the view and once through ImageLoader, with a RecommendMsgImageListener
 * that is handed the view.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Message rows: each link's picture at imageHeight (its width following the picture) beside its
 * title; a row with a link opens it.
 */
public class RecommendMsgTemplate extends ListTemplate {
    /**
     * Shared by every instance: each constructor overwrites it with what DisplayUtil.dip2px gives
     * for 30 on its own context, so 60 applies only before the first template is made.
     */
    static int imageHeight = 60;
    private final ArrayList<View> rows = new ArrayList<View>();

    public RecommendMsgTemplate(Context context, String templateId) {
        super(context, templateId);
        imageHeight = DisplayUtil.dip2px(context, 30);
    }

    @Override
    protected void buildItems() {
        // Clearing first makes rows hold only this build's views.
        rows.clear();
        for (int i = 0; i < links().size(); i++) {
            View row = inflate(R.layout.recommend_msg_template, this);
            RecommendMsgHolder holder = new RecommendMsgHolder(this);
            holder.image = (AsyncImageView) row.findViewById(R.id.recommend_msg_iv);
            holder.titleView = (TextView) row.findViewById(R.id.recommend_msg_title);
            row.setTag(holder);
            rows.add(row);
            addView(row);
        }
    }

    @Override
    protected void bindItems() {
        ArrayList<AppLinkInfo> links = links();
        // The row count was fixed by the list at build time. If links() later grows, the extra
        // links get no row; if it shrinks, the surplus rows become GONE.
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            if (i >= links.size()) {
                row.setVisibility(View.GONE);
                continue;
            }
            AppLinkInfo link = links.get(i);
            RecommendMsgHolder holder = (RecommendMsgHolder) row.getTag();
            row.setVisibility(View.VISIBLE);
            holder.titleView.setText(link.title);
            // A null or empty imageUrl hides the picture, leaving the title alone in the row.
            holder.image.setVisibility(link.imageUrl == null || link.imageUrl.length() == 0 ? View.GONE : View.VISIBLE);
            if (holder.image.getVisibility() == View.VISIBLE) {
                // The view's own load sets the loader up; the second load sizes the view to the picture.
                holder.image.setImageUrl(link.imageUrl);
                ImageLoader.getInstance().loadImage(link.imageUrl, new RecommendMsgImageListener(this, holder.image));
            }
            row.setOnClickListener(new RecommendMsgClickListener(this, link));
        }
    }
}
