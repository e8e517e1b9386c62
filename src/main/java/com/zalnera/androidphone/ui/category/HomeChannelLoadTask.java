/*
 * One object runs twice: first on the worker thread to read the channels, then posted to the UI
 * thread to deliver them.
 */
package com.zalnera.androidphone.ui.category;

import android.app.Activity;
import android.content.Context;

import com.zalnera.androidphone.ui.category.model.CategoryItemInfo;

import java.util.ArrayList;

/**
 * Reads the category page's channels off the UI thread, then hands them to the home tab on it.
 */
class HomeChannelLoadTask implements Runnable {
    final HomeFragment fragment;
    final Context context;
    ArrayList<CategoryItemInfo> result;

    HomeChannelLoadTask(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        // The branch is chosen by result: while it is null the channels are read here, and the
        // object then posts itself to hand them over.
        if (result == null) {
            result = CategoryHelper.loadChannels(context);
            Activity activity = fragment.getActivity();
            // If the activity is gone or finishing, the result is dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(this);
            }
        } else {
            fragment.onChannelsLoaded(result);
        }
    }
}
