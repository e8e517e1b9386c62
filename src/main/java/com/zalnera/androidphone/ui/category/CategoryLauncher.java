/*
 * Dispatches on the type of TemplateData. Template items go by their link type, ChannelInfo opens
 * ChannelDetailActivity, and any other type or a null input is ignored. Every started screen gets
 * viewFrom as its view_from extra; native links instead pass it to ActivityRouter.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.WebInfo;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.utils.ActivityRouter;

/**
 * Opens what a tapped cell or link points at: a "native" link goes through ActivityRouter, any
 * other link (html5, web) opens in the app's web page, a programme opens its detail.
 */
public class CategoryLauncher {

    public static void launch(Context context, TemplateData data, int viewFrom) {
        if (context == null || data == null) {
            return;
        }
        if (data instanceof TemplateItem) {
            TemplateItem item = (TemplateItem) data;
            String link = item.link;
            // An AppLinkInfo without a link falls back to its url; with neither, nothing opens.
            if (TextUtils.isEmpty(link) && item instanceof AppLinkInfo) {
                link = ((AppLinkInfo) item).url;
            }
            if (TextUtils.isEmpty(link)) {
                return;
            }
            // linkType wins, and an empty one falls back to type. So an item with linkType "" and
            // type "native" still goes through the router.
            String type = TextUtils.isEmpty(item.linkType) ? item.type : item.linkType;
            if ("native".equals(type)) {
                // A fresh AppLinkInfo carries only the resolved link and the title, so the router
                // never sees the item's other fields.
                AppLinkInfo uri = new AppLinkInfo();
                uri.linkType = "native";
                uri.link = link;
                uri.title = item.title;
                ActivityRouter.handleNativeUri(context, uri, viewFrom);
            } else {
                WebInfo info = new WebInfo();
                info.url = link;
                info.setTitle(item.title);
                Intent intent = new Intent(context, CategoryWebActivity.class);
                intent.putExtra("_type", info);
                intent.putExtra("view_from", viewFrom);
                startActivity(context, intent);
            }
        } else if (data instanceof ChannelInfo) {
            Intent intent = new Intent(context, ChannelDetailActivity.class);
            intent.putExtra("detail", (ChannelInfo) data);
            intent.putExtra("view_from", viewFrom);
            startActivity(context, intent);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
