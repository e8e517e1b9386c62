/*
 * Starts the video player screen for a live programme or a channel video, packing the ids, the
 * title and the origin into the intent.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;

/**
 * Opens the player on one video: type "live" plays a live programme, any other type the video
 * (vid, or siteid for a site's video). str is the link whose statistics go with the intent.
 */
public class PlayHelper {

    public static boolean play(Context context, String type, String siteid, String vid, String title, int from,
            String str) {
        // Nothing starts without a context, or when both ids are empty; the caller then gets
        // false.
        if (context == null || (TextUtils.isEmpty(siteid) && TextUtils.isEmpty(vid))) {
            return false;
        }
        Intent intent = new Intent(context, VideoPlayerFragmentActivity.class);
        if ("live".equals(type)) {
            LiveProgram video = new LiveProgram();
            // A live programme is identified by vid alone; siteid is not used in this branch.
            video.setVideoId(ParseUtil.parseLong(vid));
            video.setName(title);
            intent.putExtra("videoPlayer_LiveVideo", video);
        } else {
            ChannelInfo info = new ChannelInfo();
            info.setVid(ParseUtil.parseLong(vid));
            info.setSiteid(ParseUtil.parseLong(siteid));
            info.setTitle(title);
            intent.putExtra("videoPlayer_ChannelInfo", info);
        }
        intent.putExtra("view_from", from);
        // Statistics are attached only when str is non-empty.
        if (!TextUtils.isEmpty(str)) {
            BipManager.sendInfo(intent, context, str);
        }
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
