/*
 * Turns module taps into navigation through CategoryLauncher, always passing the viewFrom given at
 * construction. A tapped channel is handed over as is. A tapped module becomes an AppLinkInfo
 * built from its title and moreLink.
 */
package com.zalnera.androidphone.layout.template.container;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelModule;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.layout.template.TemplateListener;
import com.zalnera.androidphone.ui.category.CategoryLauncher;

/**
 * A template page's answer to its modules' taps: a channel opens its detail, a module its "more"
 * link ("app://" links through the router, others as web pages).
 */
class TemplateClickHandler implements TemplateListener {
    final Context context;
    final int viewFrom;

    TemplateClickHandler(Context context, int viewFrom) {
        this.context = context;
        this.viewFrom = viewFrom;
    }

    @Override
    public void onChannelClick(ChannelInfo channel) {
        CategoryLauncher.launch(context, channel, viewFrom);
    }

    @Override
    public void onModuleClick(ChannelModule module) {
        // A null module or one without a moreLink does nothing.
        if (module == null || TextUtils.isEmpty(module.moreLink)) {
            return;
        }
        AppLinkInfo link = new AppLinkInfo();
        link.title = module.title;
        link.link = module.moreLink;
        link.linkType = module.moreLink.startsWith("app://") ? "native" : "html5";
        CategoryLauncher.launch(context, link, viewFrom);
    }
}
