/*
 * Each tap starts LoginActivity from the favourites screen, which stays open beneath it.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.login.LoginActivity;

/**
 * The empty list's button (shown to a logged-out user): opens the login.
 */
class MyFavoriteEditClickListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteEditClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
