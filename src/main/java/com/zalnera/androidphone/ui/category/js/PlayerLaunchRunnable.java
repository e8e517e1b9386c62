/*
 * Opens a detail screen for a video that a web page asked to play, choosing the on-demand channel
 * screen or the live screen from the owner's live flag. Both paths pass the same view_from value
 * and forward the url and name extras only when they are non-null. It reads owner.act and
 * owner.live only when run, so the owner must hold an activity by then.
 */
package com.zalnera.androidphone.ui.category.js;

import android.content.Intent;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;

class PlayerLaunchRunnable implements Runnable {
    final PlayerObj owner;
    final int vid;
    final int pid;
    final String url;
    final String name;

    PlayerLaunchRunnable(PlayerObj owner, final int vid, final int pid, final String url, final String name) {
        this.owner = owner;
        this.vid = vid;
        this.pid = pid;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        LogUtils.error("webview player-> live:" + owner.live + ",vid:" + vid);
        if (!owner.live) {
            Intent intent = new Intent(owner.act, ChannelDetailActivity.class);
            ChannelInfo vo = new ChannelInfo(vid);
            // A pid of zero or less leaves the site id at whatever the ChannelInfo constructor
            // set.
            if (pid > 0) {
                vo.setSiteid(pid);
            }
            intent.putExtra("view_from", 11);
            if (url != null)
                intent.putExtra("ru_link", url);
            if (name != null)
                intent.putExtra("zt", name);
            intent.putExtra("detail", vo);
            owner.act.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.act, LiveDetailActivity.class);
            // The live path sends a LiveProgram with only its vid set, widened to long.
            LiveProgram live = new LiveProgram();
            live.setVid((long)vid);
            intent.putExtra("video", live);
            intent.putExtra("view_from", 11);
            intent.putExtra("show_player", 1); // 直接点击播放
            if (url != null)
                intent.putExtra("ru_link", url);
            if (name != null)
                intent.putExtra("zt", name);
            owner.act.startActivity(intent);
        }
    }
}
