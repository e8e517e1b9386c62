/*
 * Shows the template's links as a horizontally scrolling strip of preview cells. buildItems
 * creates the scroll view and its inner LinearLayout once. bindItems then clears that strip and
 * inflates a fresh cell for each link, so after every bind the strip holds exactly as many cells
 * as links() returns.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Previews of coming programmes, side by side in a strip that scrolls: poster, title and the time
 * it comes (subtitle).
 */
public class PreviewTemplate extends ListTemplate {
    private LinearLayout strip;

    public PreviewTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    protected void buildItems() {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(strip);
        addView(scroll);
    }

    @Override
    protected void bindItems() {
        // bindItems can run before buildItems has made the strip; nothing is bound then.
        if (strip == null) {
            return;
        }
        // Cells are rebuilt rather than reused, so the previous bind's cells must go first or they
        // would pile up.
        strip.removeAllViews();
        for (AppLinkInfo link : links()) {
            // The image prefers posterUrl and falls back to imageUrl when posterUrl is null or
            // empty.
            View item = inflate(R.layout.template_preview_item, strip);
            ((AsyncImageView) item.findViewById(R.id.template_item_image)).setImageUrl(
                    link.posterUrl == null || link.posterUrl.length() == 0 ? link.imageUrl : link.posterUrl);
            ((TextView) item.findViewById(R.id.template_item_title)).setText(link.title);
            setText((TextView) item.findViewById(R.id.template_item_subtitle), link.subtitle);
            item.setOnClickListener(new PreviewItemClickListener(this, link));
            strip.addView(item);
        }
    }
}
