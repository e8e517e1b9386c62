/*
 * Background task that fetches the episode introduction for the fragment's current video. It posts
 * the result to the fragment's handler as message 7, where it becomes the play info. A channel
 * type of zero or less skips the request and posts message 8 instead.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;
import com.zalnera.android.util.LogUtils;

class EpisodeIntroLoader implements Runnable {
    final ChannelDetailFragment fragment;
    final int channelType;

    EpisodeIntroLoader(ChannelDetailFragment fragment, int channelType) {
        this.fragment = fragment;
        this.channelType = channelType;
    }

    public void run() {
        if (channelType > 0) {
            // The request pairs the channel detail's vid, turned into a string, with the current
            // video's title.
            EpisodeIntroRequest request = new EpisodeIntroRequest("" +
                    fragment.channelDetail.getVid(), fragment.currentVideo.getTitle());

            // A failure or a null response posts message 8 so the play info is cleared.
            try {
                // The entry chosen by selectByTitle is posted even when it is null; case 7 then
                // calls setPlayInfo with null, the same effect as message 8.
                EpisodeIntro episode = DataService.get(fragment.resolveContext())
                        .getDetailEpisodeIntro(request).selectByTitle(fragment.currentVideo.getTitle());
                LogUtils.info("episode : " + episode);
                Message message = Message.obtain();
                message.obj = episode;
                message.what = 7;
                fragment.playHandler.sendMessage(message);
            } catch (Exception e) {
                LogUtils.info("episode intro failed : " + e);
                fragment.playHandler.sendEmptyMessage(8);
            }
        } else {
            fragment.playHandler.sendEmptyMessage(8);
        }
    }
}
