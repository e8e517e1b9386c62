/*
 * A single callback with no arguments; the listener learns nothing of where the tap was.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

/** Told of a tap on the panorama view that did not turn into a drag. */
public interface TouchListener {
	void onClick();
}
