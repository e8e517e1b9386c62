package com.zalnera.androidphone.layout;

/** What the user asked the player to do, kept while the network check waits for a confirmation. */
enum PlayAction {
	/** Play what is set. */
	PLAY,
	/** Play the chosen video. */
	PLAY_VIDEO,
	/** Play the next episode. */
	PLAY_NEXT
}
