/*
 * Looks up adInfos by the activity's currentTag and launches that entry through CategoryLauncher,
 * passing -1. A tab with no ad makes the click do nothing.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.ui.category.CategoryLauncher;

/** The banner opens the link of the ad shown for the current tab, if there is one. */
class AdClickListener implements View.OnClickListener {
    final VipActivity activity;

    AdClickListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onClick(View v) {
        AppLinkInfo ad = this.activity.adInfos.get(this.activity.currentTag);
        if (ad != null) {
            CategoryLauncher.launch(this.activity, ad, -1);
        }
    }
}
