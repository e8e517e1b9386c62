/*
 * Callback interface for a generic action and for play and click events on a Video.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

import com.zalnera.android.data.model.Video;

public interface VideoClickListener {
    void onAction();
    void onVideoPlay(View view, Video video);
    void onVideoClick(Video video);
}
