/*
 * Adapts a ChannelTextureView to PlaybackListener and tags it with the request sequence number it
 * was created for. Calls that change playback or deliver results go through only while that number
 * still equals the view's requestSeq. As a result, callbacks from an older request are dropped
 * once a newer request has begun. Pure queries such as isLiveMode, getBoxPlay, getVvid and init go
 * through regardless of the sequence.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.net.Uri;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.androidphone.ui.videoplayer.PlaybackListener;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;
import com.zalnera.player.PlayerEngine;

class IndexedPlayerProxy implements PlaybackListener {
    /**
     * The sequence number this proxy answers for, assigned only in the constructor.
     */
    private int playerIndex;
    final ChannelTextureView view;

    public IndexedPlayerProxy(ChannelTextureView view, int playerIndex) {
        this.view = view;
        this.playerIndex = playerIndex;
    }

    @Override
    public boolean isLiveMode() {
        return view.isLiveMode();
    }

    @Override
    public void syncSeekOffset() {
        if (playerIndex == view.requestSeq) {
            view.syncSeekOffset();
        }
    }

    @Override
    public boolean isAdStopPending() {
        return view.isAdStopPending();
    }

    @Override
    public void clearAdStopPending() {
        if (playerIndex == view.requestSeq) {
            view.clearAdStopPending();
        }
    }

    @Override
    public boolean isCloudPlay() {
        return view.isCloudPlay();
    }

    @Override
    public void playUriFromPosition(Uri uri, long startPosition) {
        // Example: a proxy built with index 3 drops this call after the view's requestSeq has
        // moved on to 4, and the view keeps playing the newer request.
        if (playerIndex == view.requestSeq) {
            view.playUriFromPosition(uri, startPosition);
        }
    }

    @Override
    public void onBoxPlayInfo(PlayInfo playInfo) {
        if (playerIndex == view.requestSeq) {
            view.onBoxPlayInfo(playInfo);
        }
    }

    @Override
    public void playUrl(String videoId, long vid) {
        if (playerIndex == view.requestSeq) {
            view.playUrl(videoId, vid);
        }
    }

    @Override
    public void prepareUrl(String liveId) {
        if (playerIndex == view.requestSeq) {
            view.prepareUrl(liveId);
        }
    }

    @Override
    public void setLiveDuration(int position) {
        if (playerIndex == view.requestSeq) {
            view.setLiveDuration(position);
        }
    }

    @Override
    public void setQuality(int quality) {
        if (playerIndex == view.requestSeq) {
            view.setQuality(quality);
        }
    }

    @Override
    public void onQualityChanged(int position) {
        if (playerIndex == view.requestSeq) {
            view.onQualityChanged(position);
        }
    }

    @Override
    public PlayInfo getBoxPlay() {
        return view.getBoxPlay();
    }

    /**
     * A stale proxy returns null here instead of the view's reporter, so callers must accept null.
     */
    @Override
    public PlaybackStatsReporter getDACHelper() {
        return playerIndex == view.requestSeq ? view.getDACHelper() : null;
    }

    @Override
    public int getLastFtSelect() {
        return view.getLastFtSelect();
    }

    @Override
    public String getVvid() {
        return view.getVvid();
    }

    @Override
    public boolean init() {
        // Forwarded even for a stale proxy, unlike the mutating calls.
        return view.init();
    }

    @Override
    public void setBoxplayError(long id) {
        if (playerIndex == view.requestSeq) {
            view.setBoxplayError(id);
        }
    }

    @Override
    public void setPlayer(
            Class<? extends PlayerEngine> playerClass) {
        // The player class switch is also gated, so a late response cannot change the player for a
        // newer request.
        if (playerIndex == view.requestSeq) {
            view.setPlayer(playerClass);
        }
    }
}
