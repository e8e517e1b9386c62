package com.zalnera.android.data.stage;

/** The stages of starting a video that the players time. */
public enum StageEvent {
    STEAMING_SDK_START,
    STEAMING_SDK_END,
    AD_START,
    AD_END,
    PLAYER_OPEN_START,
    PLAYER_PREPARED,
    PLAYER_BUFFING_START,
    PLAYER_BUFFING_END,
    SEEK
}
