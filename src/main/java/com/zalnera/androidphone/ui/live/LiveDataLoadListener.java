/*
 * Receives the loader's result on the main thread and writes it into LiveDetailFragment. The days
 * go into programList, slot 4 becomes a gallery or a replay row, and the list is redrawn once at
 * the end.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.androidphone.ui.live.loader.LiveDataLoader;

/**
 * Applies the loaded schedule, gallery and replay to the fragment's slots: the days to slots 1
 * and 2; the gallery, or (without one) the replay, to slot 4.
 */
class LiveDataLoadListener implements LiveDataLoader.Callback {
    final LiveDetailFragment fragment;

    LiveDataLoadListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLiveDataLoaded(LiveDataLoader.LiveData data) {
        // The loader may answer after the fragment has lost its views or its activity; in that
        // case nothing is applied.
        if (fragment.adapterItems == null || fragment.getActivity() == null) {
            return;
        }
        fragment.programList = data.days;
        fragment.refreshSchedule();
        int gallerySize = data.gallery.size();
        if (gallerySize > 0) {
            fragment.setSlot4Item(gallerySize);
            ((GalleryItem) fragment.adapterItems.get(4)).setVideos(data.gallery);
        } else {
            // With no gallery, slot 4 depends on whether a programme has ended. The type check
            // leaves a slot that holds no ReplayItem untouched.
            fragment.updateSlot4(0, data.replay != null);
            if (fragment.adapterItems.get(4) instanceof ReplayItem) {
                ((ReplayItem) fragment.adapterItems.get(4)).setProgram(data.replay);
            }
        }
        fragment.refreshAdapter();
    }
}
