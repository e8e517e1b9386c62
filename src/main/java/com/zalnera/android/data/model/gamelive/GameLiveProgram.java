package com.zalnera.android.data.model.gamelive;

import com.zalnera.android.data.model.live.LiveItem;

/** A program of a game-live channel: a live item whose channel info is that channel. */
public class GameLiveProgram extends LiveItem {
}
