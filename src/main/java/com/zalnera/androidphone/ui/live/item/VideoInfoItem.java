/*
 * A holder whose programme picture and title the adapter draws in the top row.
 */
package com.zalnera.androidphone.ui.live.item;

import com.zalnera.android.data.model.LiveProgram;

/** The row at the top: the live programme's picture and title. */
public class VideoInfoItem extends StationItem {
    private LiveProgram video;

    public LiveProgram getVideo() {
        return video;
    }

    public void setVideo(LiveProgram video) {
        this.video = video;
    }
}
