/*
 * Reacts to a broadcast by calling the activity's bindListeners, unless the activity is already
 * finishing, so a late broadcast does no work on a closing screen.
 */
package com.zalnera.androidphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The account sync has finished: the favourites are read again and the loading state ends.
 */
class MyFavoriteSyncReceiver extends BroadcastReceiver {
    final MyFavoriteActivity activity;

    MyFavoriteSyncReceiver(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.bindListeners();
        }
    }
}
