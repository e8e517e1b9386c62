/*
 * Shows the module's first link as a logo with no title, and hides the template when there is no
 * link. A loader listener receives the image view so it can fit the view's width to the loaded
 * picture.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A logo strip: the module's first link's picture at imageHeight, its width following the
 * picture; a tap opens the link when it has one and a link type.
 */
public class PPTVLogoTemplate extends ListTemplate {
    /**
     * imageHeight is static, so every instance shares it. Each constructor overwrites it with 40dp
     * in pixels for its context, and it holds the raw value 40 only before the first instance is
     * made.
     */
    static int imageHeight = 40;
    private AsyncImageView logoView;

    public PPTVLogoTemplate(Context context, String templateId) {
        super(context, templateId);
        imageHeight = DisplayUtil.dip2px(context, 40);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void buildItems() {
        View view = inflate(R.layout.logo_template, this);
        logoView = (AsyncImageView) view.findViewById(R.id.logo_imageview);
        addView(view);
    }

    @Override
    protected void bindItems() {
        // When there is nothing to show, or the views are not built yet, the template hides itself
        // with GONE.
        if (logoView == null || links().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        AppLinkInfo link = links().get(0);
        // The view's own load sets the loader up; the second load sizes the view to the picture.
        logoView.setImageUrl(link.imageUrl);
        ImageLoader.getInstance().loadImage(link.imageUrl, new LogoImageLoadingListener(this, logoView));
        // The click listener is given the link, and the listener decides whether a tap opens it.
        logoView.setOnClickListener(new LogoClickListener(this, link));
    }
}
