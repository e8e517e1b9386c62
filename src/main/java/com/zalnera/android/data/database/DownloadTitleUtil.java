/*
 * Builds the display title of a channel's video by joining the channel title to the episode part
 * that SyncHistoryDatabase.getSubTitle derives. getInstance and getTitle only pass through to
 * SyncHistoryDatabase and buildTitle.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;

/**
 * The title a download or a history record of a channel's video carries: the channel's title,
 * then the episode's own part where it has one ("Show 12"). The records themselves are
 * SyncHistoryDatabase's.
 */
public class DownloadTitleUtil {

    public static SyncHistoryDatabase getInstance(Context context) {
        return SyncHistoryDatabase.getInstance(context);
    }

    public static String buildTitle(ChannelInfo channel, Video video) {
        // A null channel or a null channel title counts as an empty title.
        String title = channel == null || channel.getTitle() == null ? "" : channel.getTitle();
        String episode = SyncHistoryDatabase.getSubTitle(channel, video);
        if (TextUtils.isEmpty(episode)) {
            return title;
        }
        // Example: channel "Show" and video "Show 12" give episode "12" and so "Show 12". With no
        // channel title, only the episode part is returned.
        return TextUtils.isEmpty(title) ? episode : title + " " + episode;
    }

    public static String getTitle(ChannelInfo channel, Video video) {
        return buildTitle(channel, video);
    }
}
