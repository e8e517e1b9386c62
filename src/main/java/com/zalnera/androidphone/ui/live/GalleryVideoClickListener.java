/*
 * Plays the tapped gallery video through the player fragment, passing the whole list and the index
 * so the rest follow, then closes the popup.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.Video;

import java.util.List;

/** A video chosen in the gallery popup plays, with the gallery's others after it; the popup goes. */
class GalleryVideoClickListener implements AdapterView.OnItemClickListener {
    final LiveDetailFragment fragment;
    final List<Video> videos;

    GalleryVideoClickListener(LiveDetailFragment fragment, List<Video> videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.sportLiveFragment != null) {
            // position lines up with videos because the popup's rows were built from the same
            // list, in order.
            fragment.sportLiveFragment.onEpisodesSelected(videos, position, false);
        }
        fragment.hidePopup(parent);
    }
}
