/*
 * Implementers get one PlaylistGroup per load and must treat null as no playlists.
 */
package com.zalnera.androidphone.ui.detail.callback;

import com.zalnera.androidphone.ui.detail.model.item.PlaylistGroup;

/**
 * Gets the topic playlists of a video, or null when none could be loaded.
 */
public interface PlaylistListener {

    void onPlaylistLoaded(PlaylistGroup result);
}
