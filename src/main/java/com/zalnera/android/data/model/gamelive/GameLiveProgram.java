package com.zalnera.android.data.model.gamelive;

import com.zalnera.android.data.model.TemplateData;

/** A program of a game-live channel. */
public class GameLiveProgram extends TemplateData {
    public String title;
    public String startTime;
    public String endTime;
}
