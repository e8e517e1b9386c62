/*
 * Sets the static hasShownTips flag, hides the tips bar and opens the login.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;

import com.zalnera.androidphone.ui.login.LoginActivity;

/**
 * The favourites' tips ask a logged-out user to log in so that favourites follow the account: a
 * tap opens the login and the tips are not shown again in this process.
 */
class MyFavoriteLoginListener implements HeaderHolder {
    final MyFavoriteActivity activity;

    MyFavoriteLoginListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipsClick() {
        // A static field lasts as long as the process, so a recreated favourites screen skips the
        // tips as well.
        MyFavoriteActivity.hasShownTips = true;
        activity.setTipsVisibility(android.view.View.GONE);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
