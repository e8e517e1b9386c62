/*
 * Starts ChannelDetailActivity for one of a star's works, from any context that can start
 * activities.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.StarVideo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;

/**
 * Opens the detail page of one of a star's works.
 */
final class StarVideoOpener {

    private StarVideoOpener() {
    }

    static void open(Context context, StarVideo video) {
        // A null work opens nothing.
        if (video == null) {
            return;
        }
        // The work's string vid is parsed into the long id that ChannelInfo takes. Only the id and
        // the title are filled in.
        ChannelInfo info = new ChannelInfo(ParseUtil.parseLong(video.vid, 0));
        info.setTitle(video.title);
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("detail", info);
        // Every work opened here passes the same view_from value, 26, alongside the info under
        // "detail".
        intent.putExtra("view_from", 26);
        context.startActivity(intent);
    }
}
