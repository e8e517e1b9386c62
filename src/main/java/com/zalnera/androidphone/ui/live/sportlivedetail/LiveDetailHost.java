/*
 * Declares the calls by which the live detail pages reach the screen that holds the player. They
 * cover starting a live program or a run of videos and showing bullet comments. They also cover
 * reading what plays now, either as the SportModel that the page views listen to or as the current
 * PlayItem. How each call is carried out is up to the implementing screen.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Episode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

import java.util.List;

/**
 * What the live detail pages ask of the screen that holds the player (LiveDetailActivity), and
 * what the sports page passes on to it for its own views.
 */
public interface LiveDetailHost {

    /** Plays a live program; episodes are the other live streams of the same match, if any. */
    void onVideoSelected(LiveProgram program, boolean autoPlay, List<Episode> episodes);

    /** Shows the bullet comments of the channel with this key. */
    void loadDanmu(String channelKey);

    /** Plays the videos from index on. */
    void onEpisodesSelected(List<Video> videos, int index, boolean autoStart);

    /** What plays now, for the views that follow it. */
    SportModel getSportModel();

    void enableHalfFullButton();

    PlayItem getCurrentVideo();

    /** The paid match's link: watched on its own page. */
    void refreshSport();
}
