/*
 * Implementers get the picked video with its position in the row and its kind code.
 */
package com.zalnera.androidphone.ui.detail.callback;

import com.zalnera.android.data.model.Video;

/**
 * A titbit or song picked in a row: the video, its position in the row and its kind (1 titbit,
 * 2 song).
 */
public interface VideoClickListener {

    void onVideoClick(Video video, int position, int type);
}
