/*
 * Holds the current play item and passes each change on to its listeners, so the views that follow
 * playback stay in step with the player.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.ui.videoplayer.PlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player of the sports page plays now; the page's views that follow it (clips,
 * commentators) listen for changes.
 */
public class SportModel {
    private PlayItem playItem;
    private final List<PlayItemChangeListener> listeners = new ArrayList<PlayItemChangeListener>();

    public PlayItem getPlayItem() {
        return playItem;
    }

    /** Keeps the item and tells every listener, in the order they were added. */
    public void setPlayItem(PlayItem playItem) {
        this.playItem = playItem;
        // Loops over a copy, so a listener that adds another listener during its call does not
        // break the loop. The new listener is told from the next change on.
        for (PlayItemChangeListener listener : new ArrayList<PlayItemChangeListener>(listeners)) {
            listener.onPlayItemChanged(playItem);
        }
    }

    public void addListener(PlayItemChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
