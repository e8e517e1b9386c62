/*
 * Handles a tap on the ad content in the quality dialog. It first closes the panel's
 * qualityDialog, then opens CategoryWebActivity with a LinkItem holding the ad's link URL, but
 * only when that URL is not empty.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.LinkItem;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

class AdClickListener implements View.OnClickListener {
    private final PlayerControlPanel panel;
    private final com.zalnera.android.data.ads.AdInfo adInfo;

    AdClickListener(PlayerControlPanel panel, com.zalnera.android.data.ads.AdInfo adInfo) {
        this.panel = panel;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View view) {
        panel.qualityDialog.dismiss();
        // TextUtils.isEmpty is also true for null, so an ad with no link only closes the dialog.
        if (!TextUtils.isEmpty(adInfo.linkUrl)) {
            Intent intent = new Intent(panel.context, CategoryWebActivity.class);
            LinkItem item = new LinkItem();
            item.url = adInfo.linkUrl;
            intent.putExtra("_type", item);
            panel.context.startActivity(intent);
        }
    }
}
