/*
 * Holds the programme the replay row names; LiveDataLoadListener sets it from the loader's replay.
 */
package com.zalnera.androidphone.ui.live.item;

import com.zalnera.android.data.model.LiveProgram;

/** The replay row: plays back the channel's programme that ended last. */
public class ReplayItem extends StationItem {
    private LiveProgram program;

    public LiveProgram getProgram() {
        return program;
    }

    public void setProgram(LiveProgram program) {
        this.program = program;
    }
}
