package com.zalnera.android.ad.player;

import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.OnPreparedListener;

/**
 * What an ad view is told by the player that plays its ad: prepared, completed, failed.
 */
public abstract class AdPlayerListener implements OnPreparedListener, OnCompletionListener, OnErrorListener {
}
