/*
 * Forwards a tap on a sport recommendation to SportRecommendTemplate.openLiveItem with the
 * BannerItem captured at construction. The tapped view is not used.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.BannerItem;

class SportRecommendClickListener implements View.OnClickListener {

    final SportRecommendTemplate template;
    final BannerItem item;

    SportRecommendClickListener(SportRecommendTemplate template, BannerItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        template.openLiveItem(item);
    }
}
