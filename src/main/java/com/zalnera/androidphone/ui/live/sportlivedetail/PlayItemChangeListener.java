/*
 * Is the callback that SportModel calls with the new item each time one is set.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.ui.videoplayer.PlayItem;

/** Told when the player starts another item. */
public interface PlayItemChangeListener {

    void onPlayItemChanged(PlayItem playItem);
}
