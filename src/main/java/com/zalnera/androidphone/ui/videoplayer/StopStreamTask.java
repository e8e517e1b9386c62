/*
 * Runs on whatever thread it is queued to, so the SDK's close call does not run on the thread that
 * released the handle.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.android.util.LogUtils;
import com.zalnera.streamingsdk.PPStreamingSDK;

/** Closes a released streaming handle off the caller's thread. */
class StopStreamTask implements Runnable {
	final StreamManager manager;
	final long handle;

	StopStreamTask(StreamManager manager, long handle) {
		this.manager = manager;
		this.handle = handle;
	}

	@Override
	public void run() {
		// The handle is logged before closing, so opens and closes can be matched in the debug
		// log.
		LogUtils.debug("stream close " + handle);
		PPStreamingSDK.closeStreaming(handle);
	}
}
