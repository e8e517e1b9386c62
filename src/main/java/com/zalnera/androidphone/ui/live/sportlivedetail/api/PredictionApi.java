/*
 * Starts CategoryWebActivity with the link wrapped in a ChannelType and passed under the "_type"
 * extra.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelType;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

/**
 * Predictions are made on their own web pages: a link opens in the in-app web page, as the paid
 * match link does.
 */
public class PredictionApi {

    /** Opens the link in the in-app web page; an empty link opens nothing. */
    public static void open(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        ChannelType type = new ChannelType();
        type.url = link;
        Intent intent = new Intent(context, CategoryWebActivity.class);
        intent.putExtra("_type", type);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, for example the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
