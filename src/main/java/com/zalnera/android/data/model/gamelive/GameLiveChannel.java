/*
 * Holds a game channel's id, title and picture url and its programs, in a list that starts empty,
 * as a template unit.
 */
package com.zalnera.android.data.model.gamelive;

import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A game-live channel of the game template. */
public class GameLiveChannel extends TemplateData {
    public String channelId;
    public String title;
    public String imageUrl;
    public ArrayList<GameLiveProgram> programs = new ArrayList<GameLiveProgram>();
}
