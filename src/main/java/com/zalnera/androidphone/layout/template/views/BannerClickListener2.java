/*
 * Forwards a tap on a banner entry to BannerTemplate2.openLiveItem, using the BannerItem captured
 * at construction. The tapped view itself is not used.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.BannerItem;

class BannerClickListener2 implements View.OnClickListener {

    final BannerTemplate2 template;
    final BannerItem item;

    BannerClickListener2(BannerTemplate2 template, BannerItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        template.openLiveItem(item);
    }
}
