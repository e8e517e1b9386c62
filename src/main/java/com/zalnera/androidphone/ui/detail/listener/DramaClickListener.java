/*
 * Implemented by the host. TextDramaSerialsDetailView receives one in its constructor and stores
 * it.
 */
package com.zalnera.androidphone.ui.detail.listener;

import com.zalnera.android.data.model.Video;

/**
 * Trailer and extra choices in the episode views: which one is selected (-1 for none) and a
 * trailer to play on its own.
 */
public interface DramaClickListener {

    void onTrailerSelected(int index);

    void onExtraSelected(int index);

    void onTrailerPlay(Video video, int index, int type);
}
