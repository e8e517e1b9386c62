package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgramItem;

/**
 * Same behaviour as SportRecommendClickListener: a tap opens the bound live item through the
 * template.
 */
class SportRecommendClickListener2 implements View.OnClickListener {

    final SportRecommendTemplate template;
    final LiveProgramItem item;

    SportRecommendClickListener2(SportRecommendTemplate template, LiveProgramItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        template.openLiveItem(item);
    }
}
