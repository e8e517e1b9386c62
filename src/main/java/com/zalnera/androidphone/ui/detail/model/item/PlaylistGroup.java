/*
 * Wraps the list of topics that VideoStatusLoader.fetch builds for one video.
 */
package com.zalnera.androidphone.ui.detail.model.item;

import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;

import java.util.ArrayList;

/**
 * The topic playlists attached to a video.
 */
public class PlaylistGroup {

    /**
     * Starts empty, so getPlaylists is non-null unless null is passed to setPlaylists.
     */
    private ArrayList<PlaylistItem> playlists = new ArrayList<PlaylistItem>();

    public ArrayList<PlaylistItem> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(ArrayList<PlaylistItem> playlists) {
        this.playlists = playlists;
    }
}
