/*
 * Shows the module's first link as a single picture with no title, and hides the whole template
 * when there is no link. The close listener receives this template, through which it can reach
 * linkInfo and overlapListener.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A picture laid over the page (the module's first link): tapping it opens the link and closes
 * the picture (the overlap listener is told).
 */
public class OverlapImageTemplate extends ListTemplate {
    /**
     * The link shown by the last bind; it stays null until a bind finds a link.
     */
    AppLinkInfo linkInfo;
    OverlapListener overlapListener;
    private AsyncImageView imageView;

    public OverlapImageTemplate(Context context, String templateId) {
        super(context, templateId);
    }

    public void setOverlapListener(OverlapListener listener) {
        this.overlapListener = listener;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void buildItems() {
        View view = inflate(R.layout.template_overlap_image, this);
        imageView = (AsyncImageView) view.findViewById(R.id.template_item_image);
        addView(view);
    }

    @Override
    protected void bindItems() {
        // With no link, or before buildItems has run, the template hides itself with GONE instead
        // of showing an empty picture.
        if (imageView == null || links().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        linkInfo = links().get(0);
        setVisibility(View.VISIBLE);
        setImage(imageView, linkInfo);
        imageView.setOnClickListener(new OverlapCloseClickListener(this));
    }
}
