/*
 * Handles taps on discover entries. For four item types it records the visit through the matching
 * preference helper and clears the item's red-dot flag. It then reports the click through the
 * template for every type, so any other type skips the bookkeeping but is still reported.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.android.gamecenter.GCSharedPreferences;
import com.zalnera.android.util.ConfigUtil;

class DiscoverClickListener implements View.OnClickListener {

    final DiscoverTemplate template;
    final TemplateItem item;

    DiscoverClickListener(DiscoverTemplate template, TemplateItem item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // remember the visit so the entry's red dot is cleared
        if ("huodong".equals(item.type)) {
            ConfigUtil.setDiscoverActTimeLocal(template.hostContext);
            item.showRedDot = false;
        } else if ("music".equals(item.type)) {
            ConfigUtil.setDiscoverMusicTimeLocal(template.hostContext);
            item.showRedDot = false;
        } else if ("sn818".equals(item.type)) {
            ConfigUtil.set818ActTimeLocal(template.hostContext);
            item.showRedDot = false;
        } else if ("game".equals(item.type)) {
            GCSharedPreferences.setGameRedDotShouldShow(template.hostContext);
            item.showRedDot = false;
        }
        // Runs after the flag update, so an item of one of the four types is reported with
        // showRedDot already false.
        template.reportClick(item);
    }
}
