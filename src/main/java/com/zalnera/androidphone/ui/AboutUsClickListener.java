/*
 * Opens AboutUsActivity from the settings screen. It also records the tap with Account.trackEvent,
 * using the menu-buttons event id and a Chinese label for the about item.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.account.Account;

class AboutUsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    AboutUsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
        Account.trackEvent(activity, "p_menu_buttons_click", "P菜单：关于我们");
    }
}
