/*
 * Turns a loaded playlist group into the fragment's rows D and E. Playlists of type "2" feed row
 * D, where the first one with episodes becomes a type-19 item. Playlists of type "1" are gathered
 * into one type-20 item for row E. A row with no matching playlists gets an empty type-0 item.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.model.topic.EpisodeItem;
import com.zalnera.androidphone.ui.detail.model.item.PlaylistGroup;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;
import com.zalnera.androidphone.ui.detail.callback.PlaylistListener;

import java.util.ArrayList;

class PlaylistCallback implements PlaylistListener {

    final ChannelDetailFragment fragment;
    final int channelType;
    final long vid;

    PlaylistCallback(ChannelDetailFragment fragment, int channelType, long vid) {
        this.fragment = fragment;
        this.channelType = channelType;
        this.vid = vid;
    }

    @Override
    public void onPlaylistLoaded(PlaylistGroup result) {
        DetailItem item = new DetailItem(0);
        DetailItem multiItem = new DetailItem(0);

        // A null result with channel type 1 reloads the video status for the fragment's current
        // vid, but only when that vid differs from the one this callback was created for. Other
        // channel types blank rows D and E.
        if (result == null) {
            if (channelType == 1) {
                if (fragment.channelDetail != null
                        && fragment.channelDetail.getVid() != vid) {
                    fragment.loadVideoStatus(fragment.channelDetail.getVid(), 2);
                }
            } else {
                fragment.setItemRowD(item);
                fragment.setItemRowE(multiItem);
            }
            return;
        }

        ArrayList<PlaylistItem> playlist = result.getPlaylists();
        // A null playlist list counts as size 0, so both groups stay empty and rows D and E get
        // empty items.
        int size = playlist == null ? 0 : playlist.size();

        ArrayList<PlaylistItem> triview = new ArrayList<PlaylistItem>();
        ArrayList<PlaylistItem> dimension = new ArrayList<PlaylistItem>();

        for (int k = 0; k < size; k++) {
            PlaylistItem playlistItem = playlist.get(k);
            // Null entries and other type strings are dropped. For example, types "2", "1", "1",
            // "3" give one row-D candidate, two row-E playlists, and skip the last one.
            if (playlistItem != null && "2".equals(playlistItem.getType())) {
                triview.add(playlistItem);
            } else if (playlistItem != null && "1".equals(playlistItem.getType())) {
                dimension.add(playlistItem);
            }
        }

        if (!triview.isEmpty()) {
            // only the first playlist that has episodes is shown
            for (PlaylistItem playlistItem : triview) {
                ArrayList<EpisodeItem> episodeItems = playlistItem.getOptions();
                if (episodeItems != null && !episodeItems.isEmpty()) {
                    item.setType(19);
                    item.setPlaylistItem(playlistItem);
                    fragment.setItemRowD(item);
                    fragment.refreshAdapter();
                    break;
                }
            }
        } else {
            fragment.setItemRowD(item);
        }

        if (!dimension.isEmpty()) {
            multiItem.setType(20);
            multiItem.setItems(dimension);
            fragment.setItemRowE(multiItem);
            fragment.refreshAdapter();
        } else {
            fragment.setItemRowE(multiItem);
        }
    }
}
